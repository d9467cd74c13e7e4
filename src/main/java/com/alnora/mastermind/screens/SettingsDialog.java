/*
 * Handles the Apply and Cancel answers of the settings dialog. On Apply, a code longer than the
 * color count with repetitions off is rejected, and the dialog stays open with an error message.
 * Otherwise each choice that differs from the running session is saved to GameSettings. A changed
 * number display only clears the pegs, while a changed repetition rule, code length or color count
 * marks a restart. That restart starts a new game only in standard mode, and a false result does
 * nothing here.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.alnora.mastermind.data.Game;
import com.alnora.mastermind.data.GameMode;
import com.alnora.mastermind.data.GameSettings;
import com.alnora.mastermind.board.CountSpinner;

  class SettingsDialog extends Dialog {
    final SettingsOpenListener owner;
    final GameScreen.CheckListener allowRepetitionsOption;
    final CountSpinner sizeSpinner;
    final CountSpinner colorsSpinner;
    final GameScreen.CheckListener showNumbersOption;

    SettingsDialog(SettingsOpenListener owner, String title, Skin skin, GameScreen.CheckListener allowRepetitionsOption,
      CountSpinner sizeSpinner, CountSpinner colorsSpinner, GameScreen.CheckListener showNumbersOption) {
      super(title, skin);
      this.owner = owner;
      this.allowRepetitionsOption = allowRepetitionsOption;
      this.sizeSpinner = sizeSpinner;
      this.colorsSpinner = colorsSpinner;
      this.showNumbersOption = showNumbersOption;
    }

    @Override
    public void result(Object object) {
      if ((boolean) object) {
        boolean shouldRestart = false;
        if (!allowRepetitionsOption.checked && sizeSpinner.value > colorsSpinner.value) {
          // cancel keeps the dialog from hiding after this press, so the user can correct the
          // choice; for example, size 6 with 5 colors and repetitions off ends up here.
          cancel();
          owner.screen.game.showMessage(
              "Error: 'Allow repetitions' must be checked if chosen combination size is greater than number of colors.");
        } else {
          boolean showNumbers = owner.screen.showsNumbers();
          boolean newShowNumbers = showNumbersOption.checked;
          // A difference here saves the setting and calls clearPegs, but does not by itself restart
          // the game.
          if (showNumbers != newShowNumbers) {
            GameSettings.instance.setShowNumbers(newShowNumbers);
            owner.screen.clearPegs();
          }

          boolean allowRepeats = owner.screen.session.allowsRepeats();
          boolean newAllowRepeats = allowRepetitionsOption.checked;
          if (allowRepeats != newAllowRepeats) {
            GameSettings.instance.setAllowRepeats(newAllowRepeats);
            shouldRestart = true;
          }

          // Each choice is compared with the running session rather than with the stored settings,
          // so a value equal to the session's is not written.
          int itemCount = owner.screen.session.getCodeLength();
          int selectedCount = sizeSpinner.value;
          if (itemCount != selectedCount) {
            GameSettings.instance.setCodeLength(selectedCount);
            shouldRestart = true;
          }

          int colorCount = owner.screen.session.getColorCount();
          int selectedColorCount = colorsSpinner.value;
          if (colorCount != selectedColorCount) {
            GameSettings.instance.setColorCount(selectedColorCount);
            shouldRestart = true;
          }

          // Outside standard mode the changed values are only saved; no new game starts here.
          if (shouldRestart && owner.screen.session.getMode() == GameMode.STANDARD) {
            if (!allowRepetitionsOption.checked && sizeSpinner.value > colorsSpinner.value) {
              GameSettings.instance.setAllowRepeats(true);
            }
            // The stored standard game is cleared before the new screen is built, so the new
            // GameScreen runs Game.newStandardGame.
            GameSettings.instance.clearStandardGame();
            owner.screen.game.setScreen(new GameScreen(owner.screen.game, Game.newStandardGame(), true));
          }
        }
      }
    }
  }
