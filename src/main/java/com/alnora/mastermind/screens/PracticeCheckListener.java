/*
 * Button handler that plays the click sound and, only in practice mode, moves the screen to the
 * previous level; in any other mode the press does nothing beyond the sound.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.alnora.mastermind.data.GameMode;

class PracticeCheckListener extends ChangeListener {
  final GameScreen screen;

  PracticeCheckListener(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void changed(ChangeEvent event, Actor actor) {
    screen.playClickSound();
    if (screen.session.getMode() == GameMode.PRACTICE) {
      screen.goToPreviousLevel();
    }
  }
}
