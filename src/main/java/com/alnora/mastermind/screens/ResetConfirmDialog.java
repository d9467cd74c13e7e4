/*
 * Confirmation dialog for the statistics reset: a true result, from Yes or Enter, clears the
 * stored stats and refreshes the screen's labels, while false, from No or Back, changes nothing.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.alnora.mastermind.data.GameSettings;

class ResetConfirmDialog extends Dialog {
    final ResetButtonListener owner;

    ResetConfirmDialog(final ResetButtonListener owner, final String title, final Skin skin) {
        super(title, skin);
        this.owner = owner;
    }

    @Override
    public void result(final Object object) {
        final boolean yesButton = (Boolean) object;
        if (yesButton) {
            GameSettings.instance.clearStats();
            owner.screen.refreshStatistics();
        }
    }
}
