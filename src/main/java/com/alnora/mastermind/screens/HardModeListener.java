/*
 * Main-menu button handler: plays the click sound, then starts a hard-mode game through the menu
 * screen.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class HardModeListener extends ChangeListener {
	final MainMenuScreen menu;
	
	HardModeListener(MainMenuScreen menu) {
		super();
		this.menu = menu;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		menu.playClickSound();
		menu.startHardMode();
	}
}
