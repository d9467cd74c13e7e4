/*
 * Click handler that plays the click sound and calls returnToMenu with true, so GameScreen decides
 * whether to ask first.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * The game's home button: always the main menu, asking first while a game is under way.
 */
class HomeListener extends ChangeListener {
    final GameScreen screen;

    HomeListener(final GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(final ChangeEvent event, final Actor actor) {
        screen.playClickSound();
        screen.returnToMenu(true);
    }
}
