/*
 * Main-menu button handler: plays the click sound, then asks the game to open its rating page.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class RateGameListener extends ChangeListener {
	final MainMenuScreen menu;
	
	RateGameListener(MainMenuScreen menu) {
		super();
		this.menu = menu;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		menu.playClickSound();
		menu.rateGame();
	}
}
