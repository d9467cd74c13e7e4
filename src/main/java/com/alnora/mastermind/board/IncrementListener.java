/*
 * Raises the spinner's value by one when the plus button fires, unless that would pass maxValue;
 * for example, at 8 with a maximum of 8 a press changes nothing and plays no sound.
 */
package com.alnora.mastermind.board;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class IncrementListener extends ChangeListener {
    final CountSpinner counter;

    IncrementListener(CountSpinner counter) {
      this.counter = counter;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
      if (counter.value + 1 <= counter.maxValue) {
        counter.value++;
        counter.refreshLabel();
        if (counter.clickSound != null) {
          counter.clickSound.play(1);
        }
      }
    }
  }
