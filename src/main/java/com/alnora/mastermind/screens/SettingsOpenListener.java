/*
 * Settings-button handler that builds and shows the settings dialog. It reads the current values,
 * then creates one check box for showing numbers and one for allowing repetitions. It also creates
 * two CountSpinner widgets, for code length (3 to 8) and color count (4 to 9). These widgets are
 * laid out as rows of the dialog's content table and passed to SettingsDialog, which reads them
 * when Apply is pressed. Only in standard mode are the repetition box and the spinners editable;
 * in other modes they are disabled and their labels gray. The dialog is modal and fixed in place,
 * and its title is hidden in favor of a custom header row.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.alnora.mastermind.data.GameMode;
import com.alnora.mastermind.data.GameSettings;
import com.alnora.mastermind.board.CountSpinner;

class SettingsOpenListener extends ChangeListener {
  final GameScreen screen;

  SettingsOpenListener(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void changed(ChangeEvent event, Actor actor) {
    screen.playClickSound();
    int codeLength;
    int colorCount;
    switch (screen.session.getMode()) {
      // Hard mode shows the fixed values 4 and 6 instead of the session's; every other mode,
      // practice included, takes them from the session.
      case HARD:
        codeLength = 4;
        colorCount = 6;
        break;

      case STANDARD:
      default: {
        codeLength = screen.session.getCodeLength();
        colorCount = screen.session.getColorCount();
      }
    }

    Label showNumbersHeader = new Label("Show numbers on pegs", screen.skin, "bold-medium-white");
    ImageButton showNumbersBox =
        new ImageButton(screen.skin, GameSettings.instance.isShowNumbers() ? "check-on" : "check-off");
    // CheckListener is an inner class of GameScreen, so it is created through the screen instance;
    // it starts from the stored setting and tracks the box's checked state for the dialog.
    GameScreen.CheckListener showNumbersOption = screen.new CheckListener(showNumbersBox.getStyle(), GameSettings.instance.isShowNumbers(), false);
    // Boxes are sized from the stage width; on a 1080-wide stage that gives a 72 px square with
    // 21.6 px padding.
    showNumbersBox.pad(screen.stage.getWidth() / 50f);
    showNumbersBox.setWidth(screen.stage.getWidth() / 15f);
    showNumbersBox.setHeight(screen.stage.getWidth() / 15f);
    showNumbersBox.addListener(showNumbersOption);
    Label allowRepetitionsHeader = new Label("Allow repetitions", screen.skin, "bold-medium-white");
    ImageButton allowRepetitionsBox =
        new ImageButton(screen.skin, GameSettings.instance.isAllowRepeats() ? "check-on" : "check-off");
    GameScreen.CheckListener allowRepetitionsOption = screen.new CheckListener(allowRepetitionsBox.getStyle(), GameSettings.instance.isAllowRepeats(), false);
    allowRepetitionsBox.pad(screen.stage.getWidth() / 50f);
    allowRepetitionsBox.setWidth(screen.stage.getWidth() / 15f);
    allowRepetitionsBox.setHeight(screen.stage.getWidth() / 15f);
    allowRepetitionsBox.addListener(allowRepetitionsOption);
    Label codeLengthHeader = new Label("Combination size", screen.skin, "bold-medium-white");
    // Editable only in standard mode; the final false makes it a full editor rather than
    // display-only, and the start value from the switch is passed unchanged.
    CountSpinner codeLengthSpinner = new CountSpinner(screen.getClickSound(), 3, 8, codeLength, screen.skin, screen.stage, screen.session.getMode() == GameMode.STANDARD, false);
    Label colorsHeader = new Label("Number of colors", screen.skin, "bold-medium-white");
    CountSpinner colorsSpinner = new CountSpinner(screen.getClickSound(), 4, 9, colorCount, screen.skin, screen.stage, screen.session.getMode() == GameMode.STANDARD, false);
    if (screen.session.getMode() != GameMode.STANDARD) {
      allowRepetitionsBox.setDisabled(true);
      allowRepetitionsHeader.setColor(Color.GRAY);
      codeLengthHeader.setColor(Color.GRAY);
      colorsHeader.setColor(Color.GRAY);
    }
    // The dialog keeps these option listeners and spinners and reads their state when Apply is
    // pressed.
    SettingsDialog dialog = new SettingsDialog(this, "", screen.skin, allowRepetitionsOption, codeLengthSpinner, colorsSpinner, showNumbersOption);
    ImageButton closeButton = new ImageButton(screen.skin, "close");
    // Hides the dialog without going through Apply or Cancel.
    closeButton.addListener(new CloseDialogListener(this, dialog));
    Table contentTable = dialog.getContentTable();
    // On a 1080-wide stage boxSize is 72 px and paddingSize about 15.4 px.
    float boxSize = screen.stage.getWidth() / 15f;
    float paddingSize = screen.stage.getWidth() / 70f;
    Table header = new Table();
    Table showNumbers = new Table();
    Table allowRepetitions = new Table();
    Table codeLengthRow = new Table();
    Table colors = new Table();
    // Header row with the title at left, a 1-pixel image that grows as a spacer, and the close
    // button pushed to the right edge.
    header.add(new Label("SETTINGS", screen.skin, "bold-large-white")).padLeft(paddingSize).padBottom(screen.stage.getWidth() / 15f);
    header.add(new Image()).size(1).growX();
    header.add(closeButton).size(boxSize).padBottom(screen.stage.getWidth() / 15f);
    contentTable.add(header).growX().row();
    showNumbers.add(showNumbersHeader).pad(paddingSize, paddingSize, paddingSize, 0);
    showNumbers.add(new Image()).size(1).growX();
    showNumbers.add(showNumbersBox).size(boxSize).pad(paddingSize, 0, paddingSize, paddingSize);
    contentTable.add(showNumbers).growX().row();
    // A 1-pixel-high divider image between settings rows.
    contentTable.add(new Image(screen.atlas.findRegion("divider_x"))).height(1).growX().pad(1).row();
    allowRepetitions.add(allowRepetitionsHeader).pad(paddingSize, paddingSize, paddingSize, 0);
    allowRepetitions.add(new Image()).size(1).growX();
    allowRepetitions.add(allowRepetitionsBox).size(boxSize).pad(paddingSize, 0, paddingSize, paddingSize);
    contentTable.add(allowRepetitions).growX().row();
    contentTable.add(new Image(screen.atlas.findRegion("divider_x"))).height(1).growX().pad(1).row();
    codeLengthRow.add(codeLengthHeader).pad(paddingSize, paddingSize, paddingSize, 0);
    codeLengthRow.add(new Image()).size(1).growX();
    codeLengthRow.add(codeLengthSpinner.getActor()).pad(paddingSize, 0, paddingSize, paddingSize);
    contentTable.add(codeLengthRow).growX().row();
    contentTable.add(new Image(screen.atlas.findRegion("divider_x"))).height(1).growX().pad(1).row();
    // The last row gets extra space below it, one fifteenth of the stage width.
    colors.add(colorsHeader).pad(paddingSize, paddingSize, paddingSize, 0).padBottom(screen.stage.getWidth() / 15f);
    colors.add(new Image()).size(1).growX();
    colors.add(colorsSpinner.getActor()).pad(paddingSize, 0, paddingSize, paddingSize).padBottom(screen.stage.getWidth() / 15f);
    contentTable.add(colors).growX().row();
    // setupDialog gets an empty message and the two button texts; the title table is then hidden
    // and given zero height, so the custom header row acts as the title.
    screen.setupDialog(dialog, "", "Apply", "Cancel");
    dialog.getTitleTable().setVisible(false);
    dialog.getTitleTable().setHeight(0);
    dialog.row();
    // A modal dialog keeps input from reaching the board behind it while it is open.
    dialog.setModal(true);
    dialog.setMovable(false);
    dialog.pad(screen.stage.getWidth() / 80f);
    screen.showDialog(dialog);
  }
}
