/*
 * Runs one Mastermind-style game on screen, using a Game session that holds the secret code, the
 * guess and feedback history, the timer and the finished and gave-up flags. buildContent lays out
 * the board: a toolbar, a mode bar, the secret row, a scrollable history of rows in rowGroup, the
 * source pegs and the OK button. It also fills the peg lists and widgets that later calls depend
 * on. show() may open the help dialog and then calls startNewGame, which restarts the session and
 * appends an empty current row. Dropped pegs go through placePeg into guessPegs, and the win, lose
 * and exit dialogs hand control to listener classes that call back into this screen.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.alnora.mastermind.MasterMindGame;
import com.alnora.mastermind.assets.Assets;
import com.alnora.mastermind.board.Peg;
import com.alnora.mastermind.data.Game;
import com.alnora.mastermind.data.GameMode;
import com.alnora.mastermind.data.GameSettings;
import com.alnora.mastermind.data.LevelData;
import com.alnora.mastermind.data.MatchResult;
import com.alnora.mastermind.util.DisplayUtils;

import java.util.ArrayList;

public class GameScreen extends BaseScreen {
    /**
     * Set by showHelp. startNewGame reads it and stops the session timer after restarting it, so
     * the clock is held while help is showing.
     */
    boolean helpShown = false;
    /**
     * Becomes true only when buildHistoryRows draws at least one saved row. It makes the next
     * startNewGame keep those rows instead of clearing rowGroup.
     */
    private boolean historyLoaded = false;
    final Sound loseSound;
    /**
     * Result of the last checkReminder call. resetReminder clears the stored reminder time and
     * play count only while this is true.
     */
    private boolean reminderDue;

    /**
     * Only sizes the lists and loads the sounds here. Pegs and widgets are created later by
     * buildContent. A true navigated makes shouldShowHelp return false.
     */
    GameScreen(final MasterMindGame game, Game g, boolean navigated) {
        super(game);
        session = g;
        guessPegs = new ArrayList<>(g.getCodeLength());
        evaluationPegs = new ArrayList<>(g.getCodeLength());
        secretPegs = new ArrayList<>(g.getCodeLength());
        sourcePegs = new ArrayList<>(g.getColorCount());
        historyPegs = new ArrayList<>();
        evalSound = game.assets.get(Assets.evalSound);
        loseSound = game.assets.get(Assets.looseSound);
        pegSound = game.assets.get(Assets.pegSound);
        winSound = game.assets.get(Assets.winSound);
        this.navigated = navigated;
    }

    /**
     * Seconds that a peg takes to fly to its slot, shared by placePeg and revealSecret.
     */
    private final float moveDuration = 0.12f;


    final Game session;

    /**
     * Pegs of the row being edited, in slot order, so index i is position i of the guess. After
     * buildHistoryRows they hold the last saved row until buildCurrentRow replaces them.
     */
    final ArrayList<Peg> guessPegs;
    final ArrayList<Peg> evaluationPegs;
    /**
     * One SECRET peg per code position, filled in buildContent. revealSecret sets their values and
     * resetSecretPegs clears them to 0.
     */
    private final ArrayList<Peg> secretPegs;
    /**
     * Holds colors 1 to getColorCount in order, so the peg for value v sits at index v - 1.
     * getSourcePeg relies on this.
     */
    private final ArrayList<Peg> sourcePegs;
    /**
     * Guess pegs of every row drawn so far, history and current. clearPegs redraws them, and
     * startNewGame empties the list unless saved history was just loaded.
     */
    private final ArrayList<Peg> historyPegs;
    final Sound evalSound;
    private final Sound pegSound;
    final Sound winSound;
    private VerticalGroup rowGroup;
    private Table rowTable;
    private Label timeLabel;
    private TextButton giveUpButton;
    private ScrollPane scrollPane;
    private final boolean navigated;
    private TextButton okButton;

    /**
     * In practice, goToNextLevel swaps in a new screen but does nothing on the last level. The
     * reminder is then reset using this screen's reminderDue. Other modes reset the reminder first
     * and then start a fresh game on this same screen.
     */
    final void onGameEnd() {
        if (session.getMode() == GameMode.PRACTICE) {
            goToNextLevel();

            resetReminder();
        } else {
            resetReminder();

            startNewGame();
        }
    }

    /**
     * Practice levels are indices 0 to 39. Level screens open with navigated true, so the help
     * dialog is skipped.
     */
    final void goToNextLevel() {
        if (session.getLevelIndex() + 1 < LevelData.levelConfigs.length)
            game.setScreen(new GameScreen(game,
                    Game.startLevel(session.getLevelIndex() + 1), true));
    }

    /**
     * Level 0 has no previous level, so the call does nothing there. navigated is true so the new
     * screen opens without help.
     */
    final void goToPreviousLevel() {
        if (session.getLevelIndex() - 1 >= 0)
            game.setScreen(new GameScreen(game,
                    Game.startLevel(session.getLevelIndex() - 1), true));
    }

    /**
     * Builds a new screen around a fresh session for the same level index, rather than restarting
     * this one.
     */
    final void restartLevel() {
        game.setScreen(new GameScreen(game, Game.startLevel(session.getLevelIndex()), true));
    }

    /**
     * The isGaveUp guard makes a second call do nothing. giveUp marks the session and returns the
     * secret colors in slot order. Each color is animated into the secretPegs entry with the same
     * index.
     */
    final void revealSecret() {
        if (!session.isGaveUp()) {
            final ArrayList<Integer> combination = session.giveUp();
            int index = 0;
            for (final Integer colorValue : combination) {
                final Peg pegCopy = new Peg(this, Peg.PegKind.SECRET,
                        colorValue);
                // Assumes the combination has no more entries than secretPegs, which holds
                // getCodeLength pegs.
                final Peg target = secretPegs.get(index);
                // The copy starts just past the left edge, level with its target, so it slides in
                // from the side.
                pegCopy.setPosition(-10f, target.getStagePosition().y);
                final MoveToAction moveAction = new MoveToAction();
                Vector2 screenPos = target.getScreenPosition();
                // Mirrors the y from getScreenPosition against the stage height, the same
                // conversion placePeg uses for its move target.
                moveAction.setPosition(screenPos.x, stage.getHeight() - screenPos.y);
                moveAction.setDuration(moveDuration);
                // Order matters: the flying copy lands, then the fixed secret peg takes the color,
                // then the copy removes itself from the stage.
                pegCopy.addAction(new SequenceAction(
                                moveAction,
                                target.createSetValueAction(colorValue),
                                Actions.removeActor()));
                addPegActor(pegCopy);
                index++;
            }
        }
    }

    /**
     * A stored time of 0 means no reminder window has started. It is set to now, so the first
     * check always sees 0 ms elapsed. Example: 13 hours after the stored time with a play count of
     * 5, reminderDue is true. With a play count of 3 it stays false until 24 hours have passed.
     */
    private void checkReminder() {

        final long now = TimeUtils.millis();
        int playCount = GameSettings.instance.getPlayCount();
        long reminderTime = GameSettings.instance.getReminderTime();
        if (reminderTime == 0) {
            GameSettings.instance.setReminderTime(now);
            reminderTime = now;
        }
        final long elapsed = now - reminderTime;
        // 12 hours with at least five games played, or 24 hours in any case
        reminderDue = (elapsed >= 43200000L && playCount >= 5)
                || elapsed >= 86400000L;
        if (reminderDue) {
            game.showReminder();
        }
    }

    /**
     * Help is per mode and is never shown for screens opened with navigated true, such as
     * level-to-level moves. Any mode without a help setting returns false.
     */
    private boolean shouldShowHelp() {
        if (navigated) {
            return false;
        }

        return switch (session.getMode()) {
            case HARD -> GameSettings.instance.isHardHelpEnabled();
            case PRACTICE -> GameSettings.instance.isPracticeHelpEnabled();
            case STANDARD -> GameSettings.instance.isStandardHelpEnabled();
            default -> false;
        };
    }

    /**
     * Restarts both reminder windows from now, with a play count of 0, but only after a reminder
     * was due and the game allows one.
     */
    final void resetReminder() {
        if (reminderDue && game.isReminderAllowed()) {
            GameSettings.instance.setReminderTime(TimeUtils.millis());
            GameSettings.instance.setPlayCount(0);
        }
    }

    /**
     * The dialog has two columns: the heading sits left and the close button right. The text, the
     * checkbox row and OK span both columns. Both the close button and OK share one
     * HelpDismissListener.
     */
    private void showHelp() {
        helpShown = true;
        String headingText;
        String bodyText;

        switch (session.getMode()) {
            case STANDARD -> {
                headingText = "STANDARD GAME";
                bodyText = "You can choose combination size, number of colors and whether colors can repeat in a combination. " +
                        "Just tap the settings icon in the top right corner of the screen and customize your game.";
            }
            case HARD -> {
                headingText = "HARD MODE";
                bodyText = "You have seven attempts to find the combination of four pegs out of six colors with repetitions. Try to solve the game in five attempts!";
            }
            case PRACTICE -> {
                headingText = "PRACTICE";
                bodyText = "Each practice game comes with several attempts already present. Continue playing until you find the secret combination. Try to solve the game in just one additional step - you have sufficient information!";

            }
            default -> {
                headingText = "";
                bodyText = "";
            }
        }

        // Wrapping needs growX on its cell below. Otherwise the label has no fixed width to wrap
        // at.
        final Label descriptionLabel = new Label(bodyText, skin, "regular-xmedium-white");
        descriptionLabel.setAlignment(Align.left);
        descriptionLabel.setWrap(true);

        final ImageButton checkButton = new ImageButton(skin, "check-off-empty");
        // Starts unchecked with the empty-box style, matching the "check-off-empty" style the
        // button was built with. HelpDismissListener gets this listener, so its checked field is
        // the state of the box.
        final CheckListener doNotShowListener = new CheckListener(checkButton.getStyle(), false, true);
        checkButton.pad(stage.getWidth() / 50);

        checkButton.addListener(doNotShowListener);

        final Label checkboxLabel = new Label("Don't show again", skin, "regular-xmedium-white");
        final Dialog dialog = new ConfirmDialog2(this, "", skin);

        final ImageButton xBtn = new ImageButton(skin, "close");
        // This local OK button only closes the dialog. It is separate from the okButton field that
        // submits guesses.
        final TextButton okButton = new TextButton("OK", skin, "small-lighter");
        okButton.pad(stage.getWidth() / 30);

        HelpDismissListener helpDismissListener = new HelpDismissListener(this, doNotShowListener, dialog);
        xBtn.addListener(helpDismissListener);
        okButton.addListener(helpDismissListener);

        okButton.validate();
        final Table contentTable = dialog.getContentTable();

        // All sizes in the dialog are fractions of the stage width, so the layout scales with the
        // screen.
        float minimalSize = stage.getWidth() / 15;
        float padding = stage.getWidth() / 70;

        Table checkboxTable = new Table();
        checkboxTable.add(checkButton).pad(padding).size(minimalSize);
        checkboxTable.add(checkboxLabel).pad(padding).left().growX().row();

        contentTable.add(new Label(headingText, skin, "bold-large-white"))
                .colspan(1).padLeft(padding)
                .padBottom(stage.getWidth() / 15).left();
        contentTable.add(xBtn).colspan(1).size(minimalSize).expandX().growX().right()
                .padBottom(stage.getWidth() / 15).row();
        contentTable.add(descriptionLabel).pad(padding).colspan(2).growX().row();
        contentTable.add(checkboxTable).colspan(2).center().growX().row();
        contentTable.add(okButton).colspan(2).pad(padding).width(stage.getWidth() / 3).center().row();

        showDialog(dialog);

    }

    /**
     * Tracks a checkbox state in its own field and switches the ImageButton to the matching skin
     * style on each change.
     */
    class CheckListener extends ChangeListener {
        ImageButton.ImageButtonStyle style;
        boolean checked;
        final boolean useEmptyBox;

        CheckListener(ImageButton.ImageButtonStyle style, boolean checked, boolean useEmptyBox) {
            this.style = style;
            this.checked = checked;
            this.useEmptyBox = useEmptyBox;
        }

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            playClickSound();

            // XOR with true flips the flag: false becomes true and true becomes false.
            checked ^= true;
            // "check-on" when checked. When unchecked, useEmptyBox picks "check-off-empty" over
            // "check-off".
            style = skin.get(checked
                            ? "check-on"
                            : useEmptyBox ? "check-off-empty"
                            : "check-off",
                    ImageButton.ImageButtonStyle.class);
            ((ImageButton) actor).setStyle(style);
        }

    }

    /**
     * Reveal goes to RevealListener and Next Game closes through DialogDismissListener. On the
     * last practice level the Next Game button and its spacer are never added, so only Reveal
     * remains.
     */
    final void showLoseDialog() {

        final Dialog dlg = createDialog("YOU LOSE!");

        Table contentTable = dlg.getContentTable();

        final Label messageLabel = new Label("Do you want to reveal the secret code?",
                skin);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center);

        ImageButton xImage = new ImageButton(new TextureRegionDrawable(
                atlas.findRegion("x_mark_red_")));

        final TextButton revealButton = new TextButton("Reveal", skin, "small-lighter");
        revealButton.pad(stage.getWidth() / 30);

        revealButton.addListener(new RevealListener(this, dlg));

        final TextButton nextButton = new TextButton("Next Game", skin,
                "small-lighter");
        nextButton.pad(stage.getWidth() / 30);

        nextButton.addListener(new DialogDismissListener(this, dlg));

        contentTable.add(messageLabel).pad(stage.getWidth() / 40)
                .colspan(3).center().growX().row();
        contentTable.add(xImage).width(stage.getWidth() / 4 * 0.982f).height(stage.getWidth() / 4).colspan(3).padTop(10).padBottom(10).center().growX().row();
        dlg.getButtonTable().add(revealButton).width(nextButton.getWidth() * 1.1f)
                .colspan(1).pad(stage.getWidth() / 50).align(Align.bottomLeft);

        // hide Next Game button on last practice level
        final boolean hasNextGame = !(session.getMode() == GameMode.PRACTICE && session.getLevelIndex() == LevelData.levelConfigs.length - 1);
        if (hasNextGame) {
            // The empty growing Image pushes Reveal to the left edge and Next Game to the right
            // edge.
            dlg.getButtonTable().add(new Image()).colspan(1).growX();
            dlg.getButtonTable().add(nextButton).width(nextButton.getWidth() * 1.1f)
                    .colspan(1).pad(stage.getWidth() / 50).align(Align.bottomRight);
        }
        dlg.getButtonTable().center();

        dlg.getButtonTable().pad(1);

        showDialog(dlg);
    }

    /**
     * The result is logged as "W" when the dialog opens. The close button from createDialog, the
     * Next Game button and the check image all dismiss it, and the home button goes through
     * BackButtonListener.
     */
    final void showWinDialog() {

        final Dialog dlg = createDialog("YOU WIN!");

        Table contentTable = dlg.getContentTable();

        int guesses = session.getGuessCount();

        logResult("W");

        // Practice levels start with preset attempts, so only the player's own guesses are shown.
        // Example: 5 guesses on a level with 3 presets shows "Attempts: 2". If the lookup throws,
        // the full count is kept.
        if (session.getMode() == GameMode.PRACTICE) {
            try {
                guesses -= LevelData.presetAttempts[session.getLevelIndex()];
            } catch (Exception e) {
            }
        }

        final Label attempts = new Label("Attempts: " + guesses + ", Time: "
                + formatElapsedTime(), skin);
        attempts.setAlignment(Align.center);

        ImageButton checkImage = new ImageButton(new TextureRegionDrawable(
                atlas.findRegion("check_mark_green_")));

        final ImageButton home = new ImageButton(skin, "home-lighter");

        final TextButton nextButton = new TextButton("Next Game", skin,
                "small-lighter");
        nextButton.pad(stage.getWidth() / 30);

        nextButton.addListener(new DialogDismissListener(this, dlg));

        home.addListener(new BackButtonListener(this));

        checkImage.addListener(new DialogDismissListener(this, dlg));

        contentTable.add(attempts).colspan(3).pad(stage.getWidth() / 40).center().growX().row();
        contentTable.add(checkImage).width(stage.getWidth() / 3.5f * 1.115f).height(stage.getWidth() / 3.5f).colspan(3).padTop(10).padBottom(10).center().growX().row();
        final Table table = new Table();
        // Lays out the button first so getPrefHeight is measured before the home button is sized
        // from it. The home width is 1.214 times that height.
        nextButton.layout();
        table.add(home).height(nextButton.getPrefHeight()).width(nextButton.getPrefHeight() * 1.214f)
                .colspan(1).align(Align.left).padLeft(stage.getWidth() / 50);
        table.add(new Image()).colspan(1).growX();
        table.add(nextButton).colspan(1).padRight(stage.getWidth() / 50).align(Align.right).row();
        table.add(new Image()).colspan(3).height(stage.getWidth() / 100).growX();
        contentTable.add(table).colspan(3).center().growX();

        // No next level exists after the last practice level, so the button is hidden there.
        if (session.getMode() == GameMode.PRACTICE && session.getLevelIndex() == LevelData.levelConfigs.length - 1) {
            nextButton.setVisible(false);
        }

        showDialog(dlg);

    }

    final void updateButtons() {
        // OK is enabled only when every slot of the current row is filled and the game is not
        // finished. Both buttons exist only after buildContent.
        okButton.setDisabled(!isRowFull() || session.isFinished());
        giveUpButton.setDisabled(session.isFinished());
    }

    /**
     * Passing false redraws the source pegs without renumbering them. History and secret pegs are
     * redrawn as well.
     */
    final void clearPegs() {
        updateSourcePegs(false);

        for (final Peg peg : historyPegs) {
            peg.refreshDrawable();
        }
        for (final Peg peg : secretPegs) {
            peg.refreshDrawable();
        }
    }

    /**
     * Builds a dialog whose own title is hidden and replaced by a three-cell header row. An empty
     * Image the same size as the close button balances it, so the growing title stays centred.
     * Callers add their rows after this header.
     */
    private Dialog createDialog(final String title) {

        final Dialog dialog = new Dialog("", skin);

        dialog.getTitleTable().setVisible(false);
        dialog.getTitleLabel().setVisible(false);

        final Image icon = new Image();

        final Label titleLabel = new Label(title, skin, "bold-large-white");

        titleLabel.setAlignment(Align.center);

        final ImageButton btn = new ImageButton(skin, "close");
        btn.addListener(new DialogCloseListener(this, dialog));

        float minimalSize = stage.getWidth() / 15;
        dialog.getContentTable().add(icon).size(minimalSize).colspan(1);
        dialog.getContentTable().add(titleLabel).colspan(1).growX();
        dialog.getContentTable().add(btn).size(minimalSize).colspan(1).align(Align.topRight);
        dialog.getContentTable().row();

        return dialog;

    }

    private TextButton createButton(final String caption, final Skin skin) {
        final TextButton button = new TextButton(caption, skin, "small-disabled-darker");
        button.padLeft(stage.getWidth() / 80).padRight(stage.getWidth() / 80).padTop(stage.getWidth() / 100).padBottom(stage.getWidth() / 100);
        return button;
    }

    /**
     * Turns a zero-based row index into a one-based label padded to two digits: 0 gives "01", 8
     * gives "09", 9 gives "10", and 99 gives "100".
     */
    private String formatRowNumber(final int rowNumber) {
        final int n = rowNumber + 1;
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    /**
     * toMainMenu forces the main menu. Otherwise practice returns to the level list and other
     * modes to the main menu. A game with at least one guess that is not finished stops its timer
     * and asks first.
     */
    void returnToMenu(final boolean toMainMenu) {

        // Practice screens go back to the level list only when toMainMenu is false, as from the
        // Back key. Every other mode always goes to the main menu.
        final boolean mainMenu = toMainMenu || session.getMode() != GameMode.PRACTICE;

        final BaseScreen menuScreen = mainMenu
                ? new MainMenuScreen(game)
                : new LevelSelectScreen(game);

        // A null or empty guess history means nothing would be lost, so the screen switches at
        // once without asking.
        if (!session.isFinished() && session.getGuessHistory() != null
                && session.getGuessHistory().size() != 0) {

            session.stopTimer();
            showExitConfirm(mainMenu);
        } else {

            game.setScreen(menuScreen);
        }
    }

    void logResult(final String result) {
        // Mode codes are "S", "H", "U" for modes without a code, and "P" plus the level index. For
        // example, level 12 gives "P12".
        final String gameMode = switch (session.getMode()) {
            case STANDARD -> "S";
            case PRACTICE -> "P" + session.getLevelIndex();
            case HARD -> "H";
            default -> "U";
        };
        // Code length, then color count, then "R" if repeats are allowed. For example, 4 slots, 6
        // colors and repeats give "46R".
        final String configuration = session.getCodeLength()
                + "" + session.getColorCount()
                + (session.allowsRepeats() ? "R" : "");

        game.logGameResult(gameMode, configuration, result,
                session.getGuessCount(), session.getElapsedTime(),
                showsNumbers(), soundEnabled);
    }

    /**
     * With true, the source pegs are renumbered 1, 2, 3 and so on in list order, which keeps value
     * v at index v - 1. With false, only their drawing is refreshed.
     */
    private void updateSourcePegs(final boolean showNumbers) {

        int visValue = 1;
        for (final Peg pegCopy : sourcePegs) {

            if (showNumbers) {
                pegCopy.setValueAndRefresh(visValue);
                visValue++;
            } else {
                pegCopy.refreshDrawable();
            }
        }

    }

    /**
     * Returns the first empty guess slot that the dragged peg covers by at least a fifth of the
     * slot's area, or null if none does. Example: with 100x100 slots, a 50x50 overlap (2500)
     * qualifies against the 2000 threshold, and a 40x40 overlap (1600) does not.
     */
    private Peg findOverlappingPeg(final Peg source) {

        // Both rectangles come from getScreenPosition, so the two are compared in the same
        // coordinate space.
        final Rectangle sourceRect = new Rectangle(
                source.getScreenPosition().x,
                source.getScreenPosition().y,
                source.getWidth(),
                source.getHeight());

        final Rectangle targetRect = new Rectangle();
        final Rectangle overlapRect = new Rectangle();
        for (final Peg peg : guessPegs) {
            // check target PEG is empty
            if (peg.isEmpty()) {

                targetRect.set(peg.getScreenPosition().x,
                        peg.getScreenPosition().y,
                        peg.getWidth(), peg.getHeight());
                Intersector.intersectRectangles(
                        sourceRect, targetRect, overlapRect);
                if (overlapRect.area() >= targetRect.area() * .2f) {
                    return peg;
                }
            }
        }
        return null;
    }

    /**
     * The flag is passed to ConfirmDialog and also picks the question text, so the wording matches
     * where Yes leads.
     */
    private void showExitConfirm(final boolean returnToMainMenu) {

        final ConfirmDialog dlg = new ConfirmDialog(this, "", skin,
                returnToMainMenu);

        final String text = returnToMainMenu
                ? "Go back to the home screen?"
                : "Go back to the practice menu?";
        setupDialog(dlg, text, "Yes", "No");
        showDialog(dlg);
    }

    private Peg getSourcePeg(final Peg peg) {
        // Requires a value from 1 to the color count. A value of 0 would ask for index -1.
        return sourcePegs.get(peg.getValue() - 1);
    }

    /**
     * Rebuilds one read-only row per saved guess, with its stored feedback. Each row starts with
     * clearGuesses, so after the loop guessPegs and evaluationPegs hold only the last saved row.
     * Every guess peg is still kept in historyPegs.
     */
    private void buildHistoryRows() {

        final ArrayList<ArrayList<Integer>> rows = session.getGuessHistory();
        final ArrayList<ArrayList<MatchResult>> evals = session
                .getFeedbackHistory();

        if (rows != null && evals != null) {

            for (int rowIdx = 0; rowIdx < rows.size(); rowIdx++) {
                historyLoaded = true;
                // Indexes restart at 0 for each row, so add(idx, ...) appends in slot order.
                clearGuesses();

                // Must run after buildContent has created rowGroup, since each finished row is
                // added to it.
                rowTable = new Table(skin);
                rowTable.defaults().pad(1);
                rowTable.setBackground(boardBackground);

                final Label numberLabel = new Label(formatRowNumber(rowIdx),
                        skin);
                numberLabel.setColor(Color.WHITE);

                final Table combinationTable = new Table(skin);
                combinationTable.pad(stage.getWidth() / 140);

                final Table evaluationContainer = new Table(skin);
                evaluationContainer.pad(stage.getWidth() / 240).center();

                final Table rowA = new Table(skin);
                final Table rowB = new Table(skin);

                // Each row has one evaluation peg per code position, so the feedback list for a
                // row must be at least getCodeLength long.
                for (int idx = 0; idx < session.getCodeLength(); idx++) {

                    final Peg guessPeg = new Peg(
                            this,
                            Peg.PegKind.ACTIVE_COMBINATION,
                            rows.get(rowIdx).get(idx));

                    final Peg matchPeg = new Peg(
                            this,
                            Peg.PegKind.EVALUATION,
                            evals.get(rowIdx).get(idx).getValue());

                    guessPegs.add(idx, guessPeg);
                    // Outer slots get the w/150 pad on the outside edge. Between neighbours the
                    // gap is the right pad of the left peg (w/150) plus the left pad of the next
                    // (w/250).
                    combinationTable
                            .add(guessPeg)
                            .width(getPegSize())
                            .height(getPegSize())
                            .pad(stage.getWidth() / 150,
                                    idx == 0 ? stage.getWidth() / 150 : stage.getWidth() / 250,
                                    stage.getWidth() / 150,
                                    idx == session.getCodeLength() - 1
                                            ? stage.getWidth() / 250
                                            : stage.getWidth() / 150);

                    // the first part of the evaluation pegs goes into the upper row
                    if (session.getCodeLength() == 3
                            || (session.getCodeLength() == 4 || session.getCodeLength() == 5) && idx < 2
                            || (session.getCodeLength() == 6 || session.getCodeLength() == 7) && idx < 3
                            || (session.getCodeLength() == 8) && idx < 4) {

                        // Example: with a code length of 5, positions 0 and 1 go in the upper row
                        // and 2 to 4 in the lower one. With a length of 3, all go in the upper
                        // row.
                        rowA.add(matchPeg).width(getPegSize() / 2)
                                .height(getPegSize() / 2).pad(getPegPadding());
                    } else {

                        rowB.add(matchPeg).width(getPegSize() / 2)
                                .height(getPegSize() / 2).pad(getPegPadding());
                    }

                    evaluationPegs.add(idx, matchPeg);
                    historyPegs.add(guessPeg);
                }

                evaluationContainer.add(rowA).row();
                evaluationContainer.add(rowB).row();

                // Saved guesses cannot be dragged again.
                for (final Peg peg : guessPegs) {
                    peg.setTouchable(Touchable.disabled);
                }
                rowTable.add(numberLabel).pad(stage.getWidth() / 50);
                rowTable.add(combinationTable);
                rowTable.add(new Image(atlas.findRegion("divider"))).width(2)
                        .height(getPegSize() * 1.2f).pad(1);
                rowTable.add(evaluationContainer);
                rowTable.row();
                rowTable.validate();
                rowGroup.addActor(rowTable);
            }
        }
    }

    /**
     * Adds the editable row for the next guess. Its label number comes from the guess count, so
     * after 3 guesses it reads "04". Every slot and feedback peg starts at value 0. Source pegs
     * are renumbered first so each value again matches its index.
     */
    final void buildCurrentRow() {

        clearGuesses();
        updateSourcePegs(true);

        rowTable = new Table(skin);
        rowTable.defaults();
        rowTable.setBackground(boardBackground);

        final Label numberLabel = new Label(
                formatRowNumber(session.getGuessCount()), skin);
        numberLabel.setColor(Color.WHITE);

        final Table guessTable = new Table(skin);
        guessTable.pad(stage.getWidth() / 140);

        final Table evalTable = new Table(skin);
        evalTable.pad(stage.getWidth() / 240);

        final Table rowA = new Table(skin);
        final Table rowB = new Table(skin);
        // Uses the same slot padding and the same upper and lower feedback split as
        // buildHistoryRows, so new rows line up with saved ones.
        for (int idx = 0; idx < session.getCodeLength(); idx++) {

            final Peg guessPeg = new Peg(this,
                    Peg.PegKind.ACTIVE_COMBINATION, 0);

            final Peg evalPeg = new Peg(this,
                    Peg.PegKind.EVALUATION, 0);

            guessPegs.add(idx, guessPeg);
            guessTable
                    .add(guessPeg)
                    .width(getPegSize())
                    .height(getPegSize())
                    .pad(stage.getWidth() / 150,
                            idx == 0 ? stage.getWidth() / 150 : stage.getWidth() / 250,
                            stage.getWidth() / 150,
                            idx == session.getCodeLength() - 1 ? stage.getWidth() / 250
                                    : stage.getWidth() / 150);

            evaluationPegs.add(idx, evalPeg);

            if (session.getCodeLength() == 3 || (session.getCodeLength() == 4 || session.getCodeLength() == 5) && idx < 2
                    || (session.getCodeLength() == 6 || session.getCodeLength() == 7) && idx < 3
                    || (session.getCodeLength() == 8) && idx < 4) {
                rowA.add(evalPeg).width(getPegSize() / 2)
                        .height(getPegSize() / 2).pad(getPegPadding());
            } else {
                rowB.add(evalPeg).width(getPegSize() / 2)
                        .height(getPegSize() / 2).pad(getPegPadding());
            }

            historyPegs.add(guessPeg);
        }

        evalTable.add(rowA).row();
        evalTable.add(rowB).row();

        rowTable.add(numberLabel).pad(stage.getWidth() / 50);
        rowTable.add(guessTable);
        rowTable.add(new Image(atlas.findRegion("divider"))).width(2)
                .height(getPegSize() * 1.2f).pad(1);
        rowTable.add(evalTable);

        rowTable.row();
        rowTable.validate();

        rowGroup.addActor(rowTable);
        // The new row starts fully transparent and fades in over a quarter second.
        rowTable.addAction(Actions.sequence(
                Actions.alpha(0),
                Actions.fadeIn(.25f)));

        // Validating first updates the scroll range with the new row. Scrolling to 100% then shows
        // the bottom, and updateVisualScroll jumps there without animating.
        scrollPane.validate();
        scrollPane.setScrollPercentY(100f);
        scrollPane.updateVisualScroll();
        scrollPane.setOverscroll(false, false);

        updateButtons();
    }

    private void clearGuesses() {
        guessPegs.clear();
        evaluationPegs.clear();
    }

    /**
     * Runs at the end of every placePeg animation, after the target slot has taken the value.
     */
    private Action createFeedbackAction() {
        return new GameStartAction(this);
    }

    /**
     * Values follow slot order. Slots never filled still hold the 0 they were created with.
     */
    final ArrayList<Integer> getGuessValues() {
        final ArrayList<Integer> values = new ArrayList<>(session.getCodeLength());
        for (final Peg peg : guessPegs) {
            values.add(peg.getValue());
        }
        return values;
    }

    private String formatElapsedTime() {
        return DisplayUtils.formatTime(session.getElapsedTime());
    }

    /**
     * Longer codes get tighter feedback padding: w/70 below 5 slots, w/140 for 5 to 7, and w/250
     * from 8. On a 1080-wide stage these are about 15.4, 7.7 and 4.3.
     */
    private float getPegPadding() {

        if (session.getCodeLength() < 5) {
            return stage.getWidth() / 70;
        } else if (session.getCodeLength() < 8) {
            return stage.getWidth() / 140;
        } else {
            return stage.getWidth() / 250;
        }
    }

    public void addPegActor(final Peg peg) {
        stage.addActor(peg);
    }

    private Peg findEmptyGuessPeg() {

        for (final Peg peg : guessPegs) {
            if (peg.isEmpty()) {
                return peg;
            }
        }
        return null;
    }

    /**
     * Picks a landing slot in order. First comes an empty guess slot the peg overlaps. A source
     * peg with no such slot falls back to the first empty slot. If that also fails, as with a full
     * row or a guess peg dropped elsewhere, the peg returns to the source peg of its own color.
     */
    public void placePeg(final Peg source) {

        Peg target = findOverlappingPeg(source);

        if (target == null && source.isSource()) {
            target = findEmptyGuessPeg();
        }

        if (target == null) {
            target = getSourcePeg(source);
        }

        // The target takes the value at once, and again through createSetValueAction when the move
        // ends.
        target.setValue(source.getValue());

        final MoveToAction moveAction = new MoveToAction();
        final Vector2 targetScreenPos = target.getScreenPosition();
        moveAction.setPosition(targetScreenPos.x, stage.getHeight() - targetScreenPos.y);
        moveAction.setDuration(moveDuration);
        // The moving peg is a separate actor. It is removed from the stage once it lands and the
        // feedback action has run.
        source.addAction(new SequenceAction(moveAction, target
                .createSetValueAction(source.getValue()),
                createFeedbackAction(),
                Actions.removeActor()));
        if (soundEnabled) {
            pegSound.play(1.0f);
        }
    }

    public boolean allowsRepeats() {
        return session.allowsRepeats();
    }

    /**
     * Also true while guessPegs is empty, since findEmptyGuessPeg then returns null.
     */
    public boolean isRowFull() {
        return findEmptyGuessPeg() == null;
    }

    /**
     * Code lengths 7 and 8 give w/65, length 6 or 9 colors give w/68, and anything else gives
     * w/75.
     */
    private float getSourcePadding() {
        return session.getCodeLength() == 8 || session.getCodeLength() == 7
                ? stage.getWidth() / 65
                : session.getCodeLength() == 6 || session.getColorCount() == 9 ? stage.getWidth() / 68
                : stage.getWidth() / 75;
    }

    /**
     * Value 0 returns each secret slot to its blank look after a reveal.
     */
    private void resetSecretPegs() {
        for (final Peg peg : secretPegs) {
            peg.setValueAndRefresh(0);
        }
    }

    /**
     * checkReminder needs the play count to be at least 5 for the 12-hour reminder.
     */
    final void incrementPlayCount() {
        final int playCount = GameSettings.instance.getPlayCount();
        GameSettings.instance.setPlayCount(playCount + 1);
    }

    /**
     * The order matters. When saved history was just drawn, its rows and historyPegs are kept for
     * this first game. The flag is then cleared, so any later new game wipes the board first.
     * buildCurrentRow needs rowGroup and scrollPane from buildContent.
     */
    final void startNewGame() {
        session.restart();
        if (!historyLoaded) {
            rowGroup.clearChildren();
            historyPegs.clear();
        }
        buildCurrentRow();
        updateButtons();
        resetSecretPegs();
        historyLoaded = false;

        if (helpShown) {
            session.stopTimer();
        }

        checkReminder();
    }

    public void disableOkButton() {
        okButton.setDisabled(true);
    }

    /**
     * Peg size by layout: 8 slots give w/15, 7 give w/14, 6 slots or 9 colors give w/12, and
     * anything else gives w/10. On a 1080-wide stage these are 72, about 77.1, 90 and 108.
     */
    public float getPegSize() {
        return session.getCodeLength() == 8 ? stage.getWidth() / 15
                : session.getCodeLength() == 7 ?
                stage.getWidth() / 14
                : session.getCodeLength() == 6 || session.getColorCount() == 9 ?
                stage.getWidth() / 12
                : stage.getWidth() / 10;
    }

    public TextureAtlas getAtlas() {
        return atlas;
    }

    /**
     * Builds the whole board top to bottom: toolbar, mode bar, secret row, history, source pegs,
     * OK. It also fills secretPegs and sourcePegs and creates rowGroup, scrollPane, okButton and
     * giveUpButton, which the other methods need.
     */
    @Override
    protected Table buildContent() {
        final Table tbl = new Table(skin);
        final ImageButton backButton = new ImageButton(skin, "home");
        backButton.addListener(new HomeListener(this));
        final ImageButton listButton = new ImageButton(skin, "list");
        listButton.addListener(new ResetListener(this));
        final ImageButton prevButton = new ImageButton(skin, "previous");
        prevButton.addListener(new PracticeCheckListener(this));
        giveUpButton = createButton("Give up", skin);
        // The label is only measured, so the button's side padding can be a tenth of the text
        // width.
        final Label tempLabel = new Label("Give up", skin);
        tempLabel.validate();
        giveUpButton.padLeft(tempLabel.getWidth() / 10).padRight(tempLabel.getWidth() / 10);
        giveUpButton.addListener(new GiveUpListener(this));
        // Practice shows "Reset" and other modes "New". Both use SubmitListener.
        final TextButton submitButton = createButton(session.getMode() == GameMode.PRACTICE ? "Reset" : "New", skin);
        submitButton.addListener(new SubmitListener(this));
        final ImageButton soundButton = new ImageButton(skin, "sound");
        // The sound button appears checked while sound is off.
        soundButton.setChecked(!soundEnabled);
        soundButton.addListener(new ToggleNumbersListener(this));
        final ImageButton settingsButton = new ImageButton(skin, "settings");
        settingsButton.addListener(new SettingsOpenListener(this));
        final ImageButton nextButton = new ImageButton(skin, "next");
        nextButton.addListener(new PracticeHintListener(this));
        final Table toolbar = new Table(skin);

        applyTableDefaults(toolbar);

        final Table left = new Table(skin);
        final Table center = new Table(skin);
        final Table right = new Table(skin);

        if (session.getMode() != GameMode.STANDARD) {
            left.add(backButton).width(getUnitSize() * 39f / 32).height(getUnitSize()).padRight(getUnitSize() / 2);
        } else {
            left.add(backButton).width(getUnitSize() * 39f / 32).height(getUnitSize());
        }

        // Practice gets the level-list button. Other non-standard modes get an empty spacer of the
        // same unit size, and standard mode adds nothing here.
        if (session.getMode() == GameMode.PRACTICE)
            left.add(listButton).width(getUnitSize() * 133f / 128).height(getUnitSize());
        else if (session.getMode() != GameMode.STANDARD)
            left.add(new Image()).size(getUnitSize());

        final float buttonWidth = Math.max(giveUpButton.getWidth(), submitButton.getWidth());

        if (session.getMode() == GameMode.STANDARD)
            center.add(giveUpButton).size(buttonWidth * 1.1f, stage.getHeight() / 20).right().padRight(buttonWidth / 3).expandX();

        if (session.getMode() == GameMode.STANDARD) {
            center.add(submitButton).size(buttonWidth * 1.1f, stage.getHeight() / 20).left().expandX();
        } else {
            center.add(submitButton).size(buttonWidth * 1.1f, stage.getHeight() / 20).expandX();
        }

        right.add(soundButton).width(getUnitSize() * 9f / 8).height(getUnitSize()).padRight(getUnitSize() / 2);

        right.add(settingsButton).size(getUnitSize());

        toolbar.add(left);
        toolbar.add(center).growX();
        toolbar.add(right);

        toolbar.padTop(stage.getWidth() / 50).padBottom(stage.getWidth() / 50);

        timeLabel = new Label("00:00", skin);

        final Label modeLabel = new Label(session.getModeLabel(), skin);
        modeLabel.setAlignment(Align.center);

        final Table modeBar = new Table(skin);
        modeBar.setBackground(controlGroupBackground);
        modeBar.defaults().padLeft(stage.getWidth() / 70).padRight(stage.getWidth() / 70).padTop(stage.getWidth() / 70).padBottom(stage.getWidth() / 70);

        // In practice the mode bar has two rows: previous, mode label and next, then time and
        // repetitions. Other modes keep time and the mode label on one row.
        if (session.getMode() == GameMode.PRACTICE)
            modeBar.add(prevButton).width(getUnitSize()).height(getUnitSize()).padLeft(stage.getWidth() / 70).padRight(stage.getWidth() / 70);

        if (session.getMode() != GameMode.PRACTICE)
            modeBar.add(timeLabel).align(Align.left);

        modeBar.add(modeLabel).center().growX();

        if (session.getMode() == GameMode.PRACTICE)
            modeBar.add(nextButton).width(getUnitSize()).height(getUnitSize()).padLeft(stage.getWidth() / 70).padRight(stage.getWidth() / 70).row();

        if (session.getMode() == GameMode.PRACTICE) {
            modeBar.add(timeLabel).align(Align.left);
            final Label repetitionsLabel = new Label(session.allowsRepeats()
                    ? "Repetitions ON" : "Repetitions OFF", skin);

            repetitionsLabel.setAlignment(Align.center);
            modeBar.add(repetitionsLabel).growX().center();
        }

        final Table combination = new Table(skin);
        combination.defaults().padLeft(stage.getWidth() / 70).padRight(stage.getWidth() / 70).padTop(stage.getWidth() / 140).padBottom(stage.getWidth() / 30);
        combination.setBackground(boardBackground);

        // Secret slots start at value 0 and stay blank until revealSecret fills them.
        for (int idx = 0; idx < session.getCodeLength(); idx++) {

            final Peg pegCopy = new Peg(this,
                    Peg.PegKind.SECRET, 0);

            secretPegs.add(pegCopy);

            combination.add(pegCopy).width(getPegSize())
                    .height(getPegSize()).pad(stage.getWidth() / 90,
                            idx == 0 ? stage.getWidth() / 90 :
                                    stage.getWidth() / 180,
                            stage.getWidth() / 90,
                            idx == session.getCodeLength() - 1 ? stage.getWidth() / 180 :
                                    stage.getWidth() / 90);

        }
        combination.row();
        combination.setHeight(Gdx.graphics.getHeight() / 10f);

        rowGroup = new VerticalGroup();
        rowGroup.fill().grow().bottom();
        scrollPane = new ScrollPane(rowGroup);
        final Table historyPane = new Table(skin);
        historyPane.setBackground(boardBackground);
        final Table historyTable = new Table(skin);
        historyTable.defaults().pad(1);
        historyTable.setBackground(boardBackground);
        historyTable.bottom();
        // Must come after rowGroup exists, since buildHistoryRows adds its rows to it.
        buildHistoryRows();
        scrollPane.setScrollPercentY(100f);
        scrollPane.updateVisualScroll();
        scrollPane.setScrollingDisabled(true, false);

        final Table rightCombination = new Table(skin);
        rightCombination.defaults().pad(stage.getWidth() / 40);
        rightCombination.setBackground(boardBackground);
        final float setPadding = getSourcePadding();

        int idx = 0;
        // Source pegs take values 1 to getColorCount in order, which is the index-to-value rule
        // getSourcePeg relies on.
        for (; idx < session.getColorCount(); idx++) {
            final Peg sourcePeg = new Peg(this,
                    Peg.PegKind.SOURCE, idx + 1);

            sourcePegs.add(sourcePeg);

            rightCombination
                    .add(sourcePeg)
                    .width(getPegSize())
                    .height(getPegSize())
                    .pad(setPadding, idx == 0 ? setPadding : setPadding / 2, setPadding,
                            setPadding / 2);

        }

        rightCombination.row();
        rightCombination.setHeight(Gdx.graphics.getHeight() / 10f);

        okButton = new TextButton("OK", skin);
        okButton.pad(stage.getWidth() / 30);
        okButton.addListener(new SubmitListener2(this));
        // Starts disabled. updateButtons later enables it only when the current row is full.
        okButton.setDisabled(true);

        final Table okTable = new Table(skin);
        okTable.defaults().pad(stage.getWidth() / 30);
        okTable.add(okButton).width(stage.getWidth() / 3).center();
        okTable.setHeight(Gdx.graphics.getHeight() / 10f);

        historyPane.add(scrollPane).bottom().growY().growX();

        tbl.add(toolbar).padLeft(stage.getWidth() / 90).padRight(stage.getWidth() / 90).padTop(stage.getWidth() / 180).padBottom(stage.getWidth() / 180)
                .growX().row();
        tbl.add(modeBar).padLeft(stage.getWidth() / 90).padRight(stage.getWidth() / 90).padTop(stage.getWidth() / 180).padBottom(stage.getWidth() / 180).growX().row();
        tbl.add(combination).padLeft(stage.getWidth() / 90).padRight(stage.getWidth() / 90).padTop(stage.getWidth() / 180).padBottom(stage.getWidth() / 180).growX()
                .row();
        tbl.add(historyPane).padLeft(stage.getWidth() / 90).padRight(stage.getWidth() / 90).padTop(stage.getWidth() / 180).padBottom(stage.getWidth() / 180).growX().growY()
                .row();
        tbl.add(rightCombination).padLeft(stage.getWidth() / 90).padRight(stage.getWidth() / 90).padTop(stage.getWidth() / 180).padBottom(stage.getWidth() / 180).growX()
                .row();
        tbl.add(okTable).padLeft(stage.getWidth() / 90).padRight(stage.getWidth() / 90).padTop(stage.getWidth() / 180).padBottom(stage.getWidth() / 180).growX().row();
        tbl.setBackground(mainBackground);
        tbl.top();
        tbl.setFillParent(true);
        tbl.pack();

        updateButtons();

        return tbl;
    }

    @Override
    public boolean keyDown(final int keyCode) {

        // Back takes practice to the level list and other modes to the main menu, or asks first
        // when a started game would be lost.
        if (keyCode == Input.Keys.BACK) {
            returnToMenu(false);
        }

        // Returns true for every key, so no key event goes past this screen.
        return true;
    }

    public boolean isLocked() {
        return session.isFinished();
    }

    /**
     * Runs only when not already at the bottom. With smooth scrolling off, scrollTo at y 0 jumps
     * at once to the bottom of the content in scene2d's y-up coordinates, where the newest row
     * sits. Smooth scrolling is then turned back on and the earlier velocity restored.
     */
    public void resetScroll() {

        if (scrollPane != null
                && scrollPane.getScrollY() < scrollPane.getMaxY()) {
            final float vel = scrollPane.getVelocityY();

            scrollPane.setVelocityY(500);
            scrollPane.setSmoothScrolling(false);

            scrollPane.scrollTo(0, 0, 0, 0);
            scrollPane.updateVisualScroll();
            scrollPane.setSmoothScrolling(true);
            scrollPane.setVelocityY(vel);
        }

    }

    public boolean showsNumbers() {
        return GameSettings.instance.isShowNumbers();
    }

    /**
     * The session clock stops while the app is paused and restarts in resume.
     */
    @Override
    public void pause() {
        session.stopTimer();
    }

    @Override
    public void render(final float delta) {
        super.render(delta);
        timeLabel.setText(formatElapsedTime());
    }

    @Override
    public void resume() {

        session.startTimer();
    }

    @Override
    public void show() {
        super.show();
        // Registers this screen for input so keyDown receives the Back key.
        addInputProcessor(this);
        // Help opens before startNewGame, so helpShown is already set when the new game stops the
        // timer.
        if (shouldShowHelp()) {
            showHelp();
        }
        startNewGame();
    }
}
