package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class DialogDismissListener extends ChangeListener {
	final GameScreen game;
	final Dialog dialog;
	
	DialogDismissListener(GameScreen game, Dialog dialog) {
		super();
		this.game = game;
		this.dialog = dialog;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// The sound is stopped so it does not overlap the click sound.
		game.clearSound.stop();
		game.playClickSound();
		// The dialog is hidden before game-end handling runs.
		dialog.hide();
		game.onGameEnd();
	}
}
