/*
 * On a change event from the header's home button, plays the screen's click sound when sound is
 * on, then opens a new main menu.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class BackButtonListener
        extends ChangeListener {
    final BaseScreen screen;

    BackButtonListener(final BaseScreen screen) {this.screen = screen;}

    @Override
    public void changed(final ChangeEvent event, final Actor actor) {
        screen.playClickSound();
        screen.goToMenu();
    }
}
