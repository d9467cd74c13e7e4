/*
 * Yes/No dialog for giving up, whose result receives the chosen button's object cast to boolean.
 * Yes logs "G", records a loss, reveals the secret, updates the buttons and counts a play; No
 * restarts the session timer.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

  class GiveUpConfirmDialog extends Dialog {
    final GiveUpListener owner;

    GiveUpConfirmDialog(GiveUpListener owner, String title, Skin skin) {
      super(title, skin);
      this.owner = owner;
    }

    @Override
    public void result(Object object) {
      if ((boolean) object) {
        owner.screen.logResult("G");
        owner.screen.session.recordLoss();
        owner.screen.revealSecret();
        owner.screen.updateButtons();
        owner.screen.incrementPlayCount();
      } else {
        owner.screen.session.startTimer();
      }
    }
  }
