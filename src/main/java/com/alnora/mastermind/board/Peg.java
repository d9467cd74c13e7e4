/*
 * A board peg drawn as an image whose integer value picks its texture from the screen's atlas,
 * with 0 meaning empty. Its role decides both its look and its behavior: source and
 * active-combination pegs get a PegDragListener so they can be dragged, evaluation pegs use the
 * "peg_s" images, and a secret peg with no color value shows the secret image. setValueAndRefresh
 * stores the value and rebuilds the drawable, while setValue alone leaves the old image until
 * refreshDrawable runs. The width and height come from the screen's peg size at construction.
 */
package com.alnora.mastermind.board;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alnora.mastermind.screens.GameScreen;

public class Peg extends Image {

  public enum PegKind {
    SOURCE, EVALUATION, ACTIVE_COMBINATION, SECRET,
  }

  private final GameScreen screen;
  final PegKind role;
  private int value;

  public Peg(GameScreen screen, PegKind role, int value) {
    super();
    this.screen = screen;
    this.role = role;
    // screen and role must be assigned before this call, because the image lookup reads the
    // screen's number setting and checks the role.
    setValueAndRefresh(value);
    setWidth(screen.getPegSize());
    setHeight(screen.getPegSize());
    if (this.role == PegKind.SOURCE || this.role == PegKind.ACTIVE_COMBINATION) {
      addListener(new PegDragListener(screen, this));
    }
  }

  private String resolveImageName() {
    String name;
    // Values 1 to 9 pick a colored peg, with an "n" variant when showsNumbers. Evaluation pegs
    // have their own images only for 1, 2 and the default. Any other value, including 0 for empty,
    // falls through to the default.
    switch (value) {
      case 1:
        name = isEvaluation() ? "peg_s1" : (screen.showsNumbers() ? "peg1n" : "peg1");
        break;
      case 2:
        name = isEvaluation() ? "peg_s2" : (screen.showsNumbers() ? "peg2n" : "peg2");
        break;
      case 3:
        name = screen.showsNumbers() ? "peg3n" : "peg3";
        break;
      case 4:
        name = screen.showsNumbers() ? "peg4n" : "peg4";
        break;
      case 5:
        name = screen.showsNumbers() ? "peg5n" : "peg5";
        break;
      case 6:
        name = screen.showsNumbers() ? "peg6n" : "peg6";
        break;
      case 7:
        name = screen.showsNumbers() ? "peg7n" : "peg7";
        break;
      case 8:
        name = screen.showsNumbers() ? "peg8n" : "peg8";
        break;
      case 9:
        name = screen.showsNumbers() ? "peg9n" : "peg9";
        break;
      default:
        name = isEvaluation()
            ? "peg_s_empty"
            : (isSecret() ? "peg_secret" : "peg_empty");
      }
    return name;
  }

  private boolean isEvaluation() {
    return role == PegKind.EVALUATION;
  }

  private boolean isSecret() {
    return role == PegKind.SECRET;
  }

  /**
   * Returns (0, 0) when the peg is on no stage; otherwise the stage position is converted to
   * screen coordinates, where libGDX counts y downward from the top.
   */
  public Vector2 getScreenPosition() {
    Vector2 position = new Vector2(0, 0);
    Stage stage = getStage();
    if (stage != null) {
      position = stage.stageToScreenCoordinates(getStagePosition());
    }
    return position;
  }

  /**
   * The value is applied only when the returned action runs in the peg's action queue, so it can
   * be placed in a timed sequence.
   */
  public Action createSetValueAction(int value) {
    return new SetPegValueAction(this, value);
  }

  public Vector2 getStagePosition() {
    return localToStageCoordinates(new Vector2(0, 0));
  }

  /**
   * Changes only the number; the image stays stale until refreshDrawable is called.
   */
  public void setValue(int value) {
    this.value = value;
  }

  public PegKind getRole() {
    return role;
  }

  public void setValueAndRefresh(int value) {
    setValue(value);
    refreshDrawable();
  }

  boolean isActiveCombination() {
    return role == PegKind.ACTIVE_COMBINATION;
  }

  public boolean isEmpty() {
    return value == 0;
  }

  public boolean isSource() {
    return role == PegKind.SOURCE;
  }

  void clearValue() {
    setValueAndRefresh(0);
  }

  public int getValue() {
    return value;
  }

  public void refreshDrawable() {
    setDrawable(new TextureRegionDrawable(screen.getAtlas().findRegion(resolveImageName())));
  }
}
