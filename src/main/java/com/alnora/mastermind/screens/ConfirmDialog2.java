/*
 * Help dialog whose hide override runs the normal hide and then clears the screen's helpShown flag
 * and starts the session timer, reaching both through the screen it keeps.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * The help dialog. startNewGame keeps the clock stopped while the help is shown, so closing it,
 * by ENTER, BACK or HelpDismissListener's buttons, starts the clock.
 */
class ConfirmDialog2 extends Dialog {
    final GameScreen screen;

    ConfirmDialog2(final GameScreen screen, final String title, final Skin skin) {
        super(title, skin);
        this.screen = screen;
    }

    @Override
    public void hide(final Action action) {
        super.hide(action);
        screen.helpShown = false;
        // Every way out of the dialog ends here, so the clock cannot stay stopped once the help is
        // gone.
        screen.session.startTimer();
    }
}
