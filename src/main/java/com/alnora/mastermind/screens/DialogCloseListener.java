/*
 * Change listener that plays the screen's click sound and then hides the dialog it was built with.
 * RevealListener extends it and adds the reveal after this.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Close button of the win and lose dialogs. The dialog goes and the board stays as it is.
 */
class DialogCloseListener extends ChangeListener {
    final GameScreen screen;
    final Dialog dialog;

    DialogCloseListener(final GameScreen screen, final Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void changed(final ChangeEvent event, final Actor actor) {
        screen.playClickSound();
        dialog.hide();
    }
}
