/*
 * Button handler that plays the click sound and then returns to the menu, passing false to
 * returnToMenu.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ResetListener extends ChangeListener {
    final GameScreen screen;

    ResetListener(GameScreen screen) {
      this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
      screen.playClickSound();
      screen.returnToMenu(false);
    }
  }
