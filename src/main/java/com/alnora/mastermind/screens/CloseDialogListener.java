/*
 * Close-button handler for the settings dialog. It plays the click sound through the owner's
 * screen and hides the dialog without going through its result method, so none of the dialog's
 * choices are applied.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

  class CloseDialogListener extends ChangeListener {
    final SettingsOpenListener owner;
    final Dialog dialog;

    CloseDialogListener(SettingsOpenListener owner, Dialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
      owner.screen.playClickSound();
      dialog.hide();
    }
  }
