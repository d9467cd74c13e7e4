package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

class ConfirmDialog extends Dialog {
	final GameScreen game;
	final boolean returnToMenu;
	
	ConfirmDialog(GameScreen screen, String title, Skin skin, boolean returnToMenu) {
		super(title, skin);
		this.game = screen;
		this.returnToMenu = returnToMenu;
	}
	
	@Override
	public void result(Object object) {
		// The cast fails unless every button's result is a Boolean. True leaves the game, and an
		// unfinished game is stopped and saved first.
		if ((boolean) object) {
			if (!game.game2.isFinished()) { 
				game.game2.stopTimer();
				game.game2.saveGame();
			}
			game.game.setScreen(returnToMenu ? new MainMenuScreen(game.game) : new LevelSelectScreen(game.game));
		}
		else {
			// Any false answer keeps the player in the game and restarts the timer.
			game.game2.startTimer();
		}
	}
	
}
