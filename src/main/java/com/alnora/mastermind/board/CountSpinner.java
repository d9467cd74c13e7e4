/*
 * Builds a row of minus button, value label and plus button for picking a whole number within a
 * range, and getActor hands out the whole row as one Table. The current number lives in the public
 * value field. The decrement and increment listeners change it, stay within minValue and maxValue,
 * then call refreshLabel so the label text follows. Callers read value directly once the user is
 * done, as the settings dialog does on Apply.
 */
package com.alnora.mastermind.board;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

public class CountSpinner {
  /**
   * Stored as passed in, without clamping to the bounds; only the two button listeners change it
   * afterwards.
   */
  public int value;
  final int maxValue;
  final int minValue;
  final Sound clickSound;

  private final Table table;
  private final Label valueLabel;

  public CountSpinner(final Sound clickSound, int minValue, int maxValue, int value, Skin skin, Stage stage, boolean isAdjustable,
    boolean isDisplayOnly) {
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.value = value;
    this.clickSound = clickSound;

    table = new Table();
    // Display-only spinners use the "-no-down" button style and the plain label style; editable
    // ones use the lighter and bold white styles.
    TextButton decrement = new TextButton("-", skin, isDisplayOnly ? "default-lighter-no-down" : "default-lighter");
    valueLabel = new Label(String.valueOf(this.value), skin, isDisplayOnly ? "default" : "bold-medium-white");
    TextButton increment = new TextButton("+", skin, isDisplayOnly ? "default-lighter-no-down" : "default-lighter");

    // Listeners are attached only when the spinner is adjustable and not display-only, so a
    // display-only spinner never changes its value.
    if (isAdjustable) {
      if (!isDisplayOnly) {
        decrement.addListener(new DecrementListener(this));
        increment.addListener(new IncrementListener(this));
      }
    } else {
      // A non-adjustable spinner has both buttons disabled; the gray text marks it as locked only
      // when it is not also display-only.
      decrement.setDisabled(true);
      increment.setDisabled(true);
      if (!isDisplayOnly) {
        decrement.getLabel().setColor(Color.GRAY);
        increment.getLabel().setColor(Color.GRAY);
        valueLabel.setColor(Color.GRAY);
      }
    }
    valueLabel.setWrap(true);
    valueLabel.setAlignment(Align.center);

    // Each cell is square and scaled to the stage. For example, a 1080-wide stage gives 72 px
    // cells, or 67.5 px when display-only.
    float size = isDisplayOnly ? stage.getWidth() / 16f : stage.getWidth() / 15f;
    table.add(decrement).size(size);
    table.add(valueLabel).size(size).padTop(stage.getWidth() / 70f).padBottom(stage.getWidth() / 70f).center().expandX();
    table.add(increment).size(size);
    // Lays the table out now, so its cell sizes are already computed when a caller adds it to a
    // parent.
    table.validate();
  }

  /**
   * Must run after every change to value, since the label holds its own text; invalidate makes the
   * layout measure the new text again.
   */
  final void refreshLabel() {
      valueLabel.setText(String.valueOf(value));
      valueLabel.invalidate();
  }

  public Actor getActor() {
    return table;
  }
}
