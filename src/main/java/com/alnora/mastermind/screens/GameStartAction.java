/*
 * One-shot stage action: it refreshes the game screen's buttons, and returning true ends it after
 * a single act call.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Action;

class GameStartAction extends Action {
	final GameScreen screen;
	
	GameStartAction(GameScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public boolean act(float delta) {
		screen.updateButtons();
		
		return true;
	}
}
