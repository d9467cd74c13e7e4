/*
 * Extends the close handler: super.changed plays the click sound and hides the dialog, and only
 * then does GameScreen.revealSecret run.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

/**
 * The lose dialog's Reveal: the dialog goes as with its close button, and the secret pegs fly in.
 */
class RevealListener extends DialogCloseListener {
    RevealListener(final GameScreen screen, final Dialog dialog) {
        super(screen, dialog);
    }

    @Override
    public void changed(final ChangeEvent event, final Actor actor) {
        super.changed(event, actor);
        screen.revealSecret();
    }
}
