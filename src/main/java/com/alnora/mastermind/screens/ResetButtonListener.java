/*
 * On the statistics Reset button, plays the click sound and shows a modal yes/no dialog asking to
 * reset; ResetConfirmDialog gets the answer and reaches the screen through this listener.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ResetButtonListener
        extends ChangeListener {
    final StatisticsScreen screen;

    ResetButtonListener(final StatisticsScreen screen) {this.screen = screen;}

    @Override
    public void changed(final ChangeEvent event, final Actor actor) {
        screen.playClickSound();
        final Dialog dialog = new ResetConfirmDialog(this, "", screen.skin);
        screen.setupDialog(dialog, "Do you want to reset the statistics?", "Yes", "No");
        screen.showDialog(dialog);
    }
}
