/*
 * Button handler that plays the click sound. In practice mode it restarts the level. Otherwise it
 * resets the reminder and starts a new game, first counting a play and recording a loss when at
 * least one guess was made, so leaving a game with guesses counts as lost and leaving an untouched
 * one does not.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.alnora.mastermind.data.GameMode;

class SubmitListener extends ChangeListener {
  final GameScreen screen;

  SubmitListener(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void changed(ChangeEvent event, Actor actor) {
    screen.playClickSound();
    if (screen.session.getMode() == GameMode.PRACTICE) {
      screen.restartLevel();
    } else {
      screen.resetReminder();
      if (screen.session.getGuessHistory() != null && screen.session.getGuessHistory().size() > 0) {
        screen.incrementPlayCount();
        screen.session.recordLoss();
      }
      screen.startNewGame();
    }
  }
}
