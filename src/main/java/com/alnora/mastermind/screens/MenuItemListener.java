/*
 * On a change event from its menu item, plays the click sound when sound is on, then asks the main
 * menu to open level selection.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class MenuItemListener
        extends ChangeListener {
    final MainMenuScreen screen;

    MenuItemListener(final MainMenuScreen screen) {this.screen = screen;}

    @Override
    public void changed(final ChangeEvent event, final Actor actor) {
        screen.playClickSound();
        screen.showLevelSelect();
    }
}
