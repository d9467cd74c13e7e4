/*
 * Handles the button that closes the end-of-game dialog: it stops the win sound, plays a click,
 * hides the dialog and then hands control to the screen's onGameEnd.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class DialogDismissListener extends ChangeListener {
	final GameScreen screen;
	final Dialog dialog;
	
	DialogDismissListener(GameScreen screen, Dialog dialog) {
		super();
		this.screen = screen;
		this.dialog = dialog;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		screen.winSound.stop();
		screen.playClickSound();
		dialog.hide();
		screen.onGameEnd();
	}
}
