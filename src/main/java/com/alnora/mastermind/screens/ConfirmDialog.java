/*
 * Confirms leaving a game. A true result pauses and saves an unfinished session, then opens the
 * main menu or level select as chosen by returnToMainMenu; any other result restarts the session
 * timer.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

class ConfirmDialog extends Dialog {
	final GameScreen screen;
	final boolean returnToMainMenu;
	
	ConfirmDialog(GameScreen screen, String title, Skin skin, boolean returnToMainMenu) {
		super(title, skin);
		this.screen = screen;
		this.returnToMainMenu = returnToMainMenu;
	}
	
	@Override
	public void result(Object object) {
		if ((boolean) object) {
			if (!screen.session.isFinished()) { 
				screen.session.stopTimer();
				screen.session.saveGame();
			}
			screen.game.setScreen(returnToMainMenu ? new MainMenuScreen(screen.game) : new LevelSelectScreen(screen.game));
		}
		else {
			screen.session.startTimer();
		}
	}
	
}
