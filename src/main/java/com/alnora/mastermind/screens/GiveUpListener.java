/*
 * Give-up button handler. It plays the click and stops the session timer so no time runs while the
 * question is open. It then shows a GiveUpConfirmDialog, whose answer either ends the game or
 * resumes the timer.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class GiveUpListener extends ChangeListener {
  final GameScreen screen;

  GiveUpListener(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void changed(ChangeEvent event, Actor actor) {
    screen.playClickSound();
    screen.session.stopTimer();
    Dialog dialog = new GiveUpConfirmDialog(this, "", screen.skin);
    screen.setupDialog(dialog, "Want to give up?\nClick Yes to reveal the secret code.", "Yes", "No");
    screen.showDialog(dialog);
  }
}
