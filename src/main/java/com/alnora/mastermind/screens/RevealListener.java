package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * The lose dialog's Reveal: the dialog goes and the secret pegs fly in.
 */
class RevealListener extends ChangeListener {
    final GameScreen screen;
    final Dialog dialog;

    RevealListener(final GameScreen screen, final Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void changed(final ChangeEvent event, final Actor actor) {
        screen.playClickSound();
        dialog.hide();
        screen.revealSecret();
    }
}
