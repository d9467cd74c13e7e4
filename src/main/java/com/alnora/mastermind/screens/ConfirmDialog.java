package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

class ConfirmDialog extends Dialog {
	final GameScreen screen;
	final boolean returnToMenu;
	
	ConfirmDialog(GameScreen screen, String title, Skin skin, boolean returnToMenu) {
		super(title, skin);
		this.screen = screen;
		this.returnToMenu = returnToMenu;
	}
	
	@Override
	public void result(Object object) {
		// The cast fails unless every button's result is a Boolean. True leaves the game, and an
		// unfinished game is stopped and saved first.
		if ((boolean) object) {
			if (!screen.session.isFinished()) { 
				screen.session.stopTimer();
				screen.session.saveGame();
			}
			screen.game.setScreen(returnToMenu ? new MainMenuScreen(screen.game) : new LevelSelectScreen(screen.game));
		}
		else {
			// Any false answer keeps the player in the game and restarts the timer.
			screen.session.startTimer();
		}
	}
	
}
