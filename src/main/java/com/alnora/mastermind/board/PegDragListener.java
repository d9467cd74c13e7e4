/*
 * Drag and drop for pegs. touchDown makes a floating copy of the touched peg and adds it through
 * the screen, touchDragged moves the copy with the pointer, and touchUp hands it to
 * screen.placePeg. The draggedPeg field carries the copy between these three calls. For a filled
 * peg in the active combination, the enclosing scroll pane's flick scrolling is off during the
 * drag and back on at release, and the original peg empties once the copy is dragged mostly off
 * it. While the screen is locked, every handler returns at once.
 */
package com.alnora.mastermind.board;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.alnora.mastermind.screens.GameScreen;

class PegDragListener extends InputListener {
  private final GameScreen screen;
  private final Peg peg;
  /**
   * Set in touchDown and read by the later drag and release handlers of the same touch.
   */
  private Peg draggedPeg;

  PegDragListener(GameScreen screen, Peg peg) {
    this.screen = screen;
    this.peg = peg;
  }

  private void disableFlickScroll() {
    ScrollPane scrollPane = findScrollPane();
    if (scrollPane != null) {
      scrollPane.setFlickScroll(false);
    }
  }

  private void enableFlickScroll() {
    ScrollPane scrollPane = findScrollPane();
    if (scrollPane != null) {
      scrollPane.setFlickScroll(true);
    }
  }

  // The scroll pane, if any, sits four levels above the peg.
  private ScrollPane findScrollPane() {
    // Each hasParent check stops the walk early, returning null when the chain is shorter than
    // four levels or the fourth ancestor is not a ScrollPane.
    if (peg.hasParent()) {
      Actor parent = peg.getParent();
      if (parent.hasParent()) {
        Actor grandParent = parent.getParent();
        if (grandParent.hasParent()) {
          Actor greatGrandParent = grandParent.getParent();
          if (greatGrandParent.hasParent()) {
            Group greaterGreatGrandParent = greatGrandParent.getParent();
            if (greaterGreatGrandParent instanceof ScrollPane) {
              return (ScrollPane) greaterGreatGrandParent;
            }
          }
        }
      }
    }
    return null;
  }

  // True when the dragged copy overlaps less than a tenth of this peg.
  private boolean isMostlyOutside() {
    Rectangle r1 = new Rectangle(
        draggedPeg.getScreenPosition().x,
        draggedPeg.getScreenPosition().y,
        draggedPeg.getWidth(),
        draggedPeg.getHeight());
    Rectangle r2 = new Rectangle(
        peg.getScreenPosition().x,
        peg.getScreenPosition().y,
        peg.getWidth(),
        peg.getHeight());
    Rectangle intersection = new Rectangle();
    Intersector.intersectRectangles(r1, r2, intersection);
    // For a 100 by 100 peg the copy counts as mostly outside once the overlap falls below 1000
    // square units, for example an overlap of 100 by 9.
    return intersection.area() < r2.area() * 0.1f;
  }

  @Override
  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    if (screen.isLocked()) {
      // Returning false tells the stage not to send this touch's drag and release events to this
      // listener.
      return false;
    }
    if (!peg.isEmpty() && peg.isActiveCombination()) {
      disableFlickScroll();
    }
    // resetScroll runs on every unlocked touch, even one that starts no drag.
    screen.resetScroll();
    // A copy is made only for a filled peg, and for a source peg only while the current row is not
    // full; an empty slot or a full row returns false, so no drag follows.
    if (!peg.isEmpty() && (!peg.isSource() || !screen.isRowFull())) {
      draggedPeg = new Peg(screen, peg.getRole(), peg.getValue());
      Vector2 pegPosition = peg.getStagePosition();
      draggedPeg.setPosition(pegPosition.x, pegPosition.y);
      screen.addPegActor(draggedPeg);
      return true;
    }
    return false;
  }

  @Override
  public void touchDragged(InputEvent event, float x, float y, int pointer) {
    if (screen.isLocked()) {
      return;
    }
    if (draggedPeg != null) {
      // Centers the copy horizontally on the pointer, with its bottom edge at the pointer's y.
      draggedPeg.setPosition(event.getStageX() - draggedPeg.getWidth() / 2, event.getStageY());
    }
    if (peg.isActiveCombination() && isMostlyOutside()) {
      // Runs on every drag event while the copy is far enough away; placing the copy is left to
      // touchUp.
      peg.setValueAndRefresh(0);
    }
  }

  @Override
  public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    if (screen.isLocked()) {
      return;
    }
    if (peg.isActiveCombination()) {
      // For an active-combination peg the OK button is disabled and flick scrolling restored on
      // every release, whether or not a copy was made.
      screen.disableOkButton();
      enableFlickScroll();
    }
    if (draggedPeg != null) {
      // The source peg is cleared only when the game does not allow repeats, and this happens
      // before placePeg runs.
      boolean allowsRepeats = screen.allowsRepeats();
      if (!allowsRepeats && peg.isSource()) {
        peg.clearValue();
      }
      screen.placePeg(draggedPeg);
      if (peg.isActiveCombination()) {
        // Whatever placePeg does with the copy, the active slot it came from ends empty.
        peg.clearValue();
      }
    }
  }
}
