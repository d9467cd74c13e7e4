/*
 * Plays the click sound for a dialog's positive button; the outcome itself is handled by the
 * dialog's result().
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class YesButtonSoundListener
        extends ChangeListener {
    final BaseScreen screen;

    YesButtonSoundListener(final BaseScreen screen) {this.screen = screen;}

    @Override
    public void changed(final ChangeEvent event, final Actor actor) {
        screen.playClickSound();
    }
}
