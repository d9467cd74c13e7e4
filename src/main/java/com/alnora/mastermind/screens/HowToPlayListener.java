/*
 * Main-menu button handler: plays the click sound, then opens the How to Play page through the
 * menu screen.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class HowToPlayListener extends ChangeListener {
	final MainMenuScreen menu;
	
	HowToPlayListener(MainMenuScreen menu) {
		super();
		this.menu = menu;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		menu.playClickSound();
		menu.showHowToPlay();
	}
}
