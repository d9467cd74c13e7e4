/*
 * Handler for the help dialog's buttons. It reads the checkbox state kept in a
 * GameScreen.CheckListener when the click happens, not when the listener is built. After the click
 * sound it turns off the GameSettings help flag for the current session's mode if the box is
 * checked, then hides the dialog, whose hide starts the clock.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.alnora.mastermind.data.GameSettings;

/**
 * OK and close buttons of the help dialog. With "Don't show again" checked, the mode's help flag,
 * the one shouldShowHelp reads, is saved off.
 */
class HelpDismissListener extends ChangeListener {
    final GameScreen screen;
    final GameScreen.CheckListener doNotShowOption;
    final Dialog dialog;

    HelpDismissListener(final GameScreen screen, final GameScreen.CheckListener doNotShowOption, final Dialog dialog) {
        this.screen = screen;
        this.doNotShowOption = doNotShowOption;
        this.dialog = dialog;
    }

    @Override
    public void changed(final ChangeEvent event, final Actor actor) {
        screen.playClickSound();
        // An unchecked box leaves the setting as it is; nothing here turns help back on.
        if (doNotShowOption.checked) {
            // Each mode has its own flag, so dismissing the HARD help leaves PRACTICE and STANDARD
            // help on.
            switch (screen.session.getMode()) {
                case HARD -> GameSettings.instance.setHardHelpEnabled(false);
                case PRACTICE -> GameSettings.instance.setPracticeHelpEnabled(false);
                case STANDARD -> GameSettings.instance.setStandardHelpEnabled(false);
            }
        }
        dialog.hide();
    }
}
