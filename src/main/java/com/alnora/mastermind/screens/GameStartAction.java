package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Action;

class GameStartAction extends Action {
	final GameScreen game;
	
	GameStartAction(GameScreen game) {
		super();
		this.game = game;
	}
	
	/**
	 * Returning true ends the action after one call, so the buttons update once.
	 */
	@Override
	public boolean act(float delta) {
		game.updateButtons();
		
		return true;
	}
}
