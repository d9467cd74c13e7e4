/*
 * Plays the click sound for a dialog's negative button; the choice itself reaches the dialog
 * through its result object.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class NoButtonSoundListener
        extends ChangeListener {
    final BaseScreen screen;

    NoButtonSoundListener(final BaseScreen screen) {this.screen = screen;}

    @Override
    public void changed(final ChangeEvent event, final Actor actor) {
        screen.playClickSound();
    }
}
