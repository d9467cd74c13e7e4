/*
 * Button handler that plays the click sound, then flips the screen's soundEnabled flag and stores
 * the new state in GameSettings, so the shared settings object and the screen stay in step.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.alnora.mastermind.data.GameSettings;

class ToggleNumbersListener extends ChangeListener {
  final GameScreen screen;

  ToggleNumbersListener(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void changed(ChangeEvent event, Actor actor) {
    screen.playClickSound();
    screen.soundEnabled = !screen.soundEnabled;
    GameSettings.instance.setSoundEnabled(screen.soundEnabled);
  }
}
