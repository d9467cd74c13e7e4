/*
 * Statistics page. The constructor creates the value labels once, buildContent lays them beside
 * caption labels in a two-column scrolling table with dividers between groups, and
 * refreshStatistics fills them from the PlayerStats stored in GameSettings. Because the value
 * labels are fields, a reset confirmed through ResetButtonListener and ResetConfirmDialog clears
 * the stored stats and refreshes the same labels in place, without rebuilding the screen. A Reset
 * button sits under the pane, and Back returns to the main menu.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.alnora.mastermind.MasterMindGame;
import com.alnora.mastermind.data.GameSettings;
import com.alnora.mastermind.data.PlayerStats;
import com.alnora.mastermind.util.DisplayUtils;

import java.util.Locale;

public class StatisticsScreen
        extends BaseScreen {
    /**
     * Value labels start empty and stay empty until refreshStatistics finds stored stats.
     */
    private final Label totalGamesLabel;
    private final Label winsLabel;
    private final Label lossesLabel;

    private final Label totalTimeLabel;
    private final Label fastestWinLabel;
    private final Label averageWinLabel;

    private final Label attempts5Label;
    private final Label attempts6Label;
    private final Label attempts7Label;
    private final Label averageLabel;

    StatisticsScreen(final MasterMindGame game) {
        super(game);
        this.totalGamesLabel = new Label("", skin, "regular-xmedium-bg");
        this.winsLabel = new Label("", skin, "regular-xmedium-bg");
        this.lossesLabel = new Label("", skin, "regular-xmedium-bg");

        this.totalTimeLabel = new Label("", skin, "regular-xmedium-bg");
        this.fastestWinLabel = new Label("", skin, "regular-xmedium-bg");
        this.averageWinLabel = new Label("", skin, "regular-xmedium-bg");

        this.attempts5Label = new Label("", skin, "bold-xmedium-bg");
        this.attempts6Label = new Label("", skin, "bold-xmedium-bg");
        this.attempts7Label = new Label("", skin, "bold-xmedium-bg");
        this.averageLabel = new Label("", skin, "regular-xmedium-bg");
    }

    final void refreshStatistics() {
        final PlayerStats stats = GameSettings.instance.loadStats();
        // A null result leaves every label as it was, so a fresh screen then shows blank values.
        if (stats != null) {
            totalGamesLabel.setText(String.valueOf(stats.attempts));
            winsLabel.setText(String.valueOf(stats.hits));
            // Losses are derived, not read: 12 attempts with 7 hits show 5.
            lossesLabel.setText(String.valueOf(stats.attempts - stats.hits));
            // Times go through DisplayUtils.formatTime; bestScore is cast to int, dropping any
            // fraction, before formatting.
            totalTimeLabel.setText(DisplayUtils.formatTime(stats.startTime));
            fastestWinLabel.setText(DisplayUtils.formatTime(stats.endTime));
            averageWinLabel.setText(DisplayUtils.formatTime((int) stats.bestScore));
            // The three bold labels show wins, losses and streak, in that order.
            attempts5Label.setText(String.valueOf(stats.wins));
            attempts6Label.setText(String.valueOf(stats.losses));
            attempts7Label.setText(String.valueOf(stats.streak));
            // Locale.ENGLISH keeps a point as the decimal separator on any device; 3.456 prints as
            // 3.46.
            averageLabel.setText(String.format(Locale.ENGLISH, "%.2f", stats.averageScore));
        }
    }

    @Override
    protected Table buildContent() {
        final Table ui = new Table();

        final Table header = new Table();
        applyTableDefaults(header);
        addHeader(header, "GAME STATISTICS");

        // Two-column table: captions grow into the spare width and align left, values align right,
        // and dividers span both columns.
        final Table stats = new Table(skin);
        final Label statisticsLabel = new Label("STATISTICS FOR HARD MODE", skin);

        final Label totalLabel = new Label("Total games played: ", skin, "regular-xmedium-bg");
        final Label winsLabel1 = new Label("WINS: ", skin, "regular-xmedium-bg");
        final Label lossesLabel1 = new Label("LOSSES: ", skin, "regular-xmedium-bg");

        final Label totalTimeLabel1 = new Label("Total time played:", skin, "regular-xmedium-bg");
        final Label fastestWinLabel1 = new Label("Fastest win: ", skin, "regular-xmedium-bg");
        final Label averageWinLabel1 = new Label("Average win: ", skin, "regular-xmedium-bg");

        final Label attempts5Label1 = new Label("5 ATTEMPTS: ", skin, "bold-xmedium-bg");
        final Label attempts6Label1 = new Label("6 ATTEMPTS: ", skin, "bold-xmedium-bg");
        final Label attempts7Label1 = new Label("7 ATTEMPTS: ", skin, "bold-xmedium-bg");
        final Label averageLabel1 = new Label("Average: ", skin, "regular-xmedium-bg");

        // The title is padded 1/35 of the stage height above and below, e.g. 40 on a 1400-high
        // stage.
        stats.add(statisticsLabel).colspan(2).center().padBottom(stage.getHeight() / 35f).padTop(stage.getHeight() / 35f).row();
        addDivider(stats);
        // Rows run as the attempts group with the average, then games with wins and losses, then
        // the time group.
        stats.add(attempts5Label1).left().pad(20f).growX().left();
        stats.add(attempts5Label).right().pad(20f).row();
        stats.add(attempts6Label1).left().pad(20f).growX().left();
        stats.add(attempts6Label).right().pad(20f).row();
        stats.add(attempts7Label1).left().pad(20f).growX().left();
        stats.add(attempts7Label).right().pad(20f).row();
        stats.add(averageLabel1).growX().left().pad(20f);
        stats.add(averageLabel).right().pad(20f).row();
        addDivider(stats);
        stats.add(totalLabel).growX().left().pad(20f);
        stats.add(totalGamesLabel).right().pad(20f).row();
        stats.add(winsLabel1).growX().left().pad(20f);
        stats.add(winsLabel).right().pad(20f).row();
        stats.add(lossesLabel1).growX().left().pad(20f);
        stats.add(lossesLabel).right().pad(20f).row();
        addDivider(stats);
        stats.add(totalTimeLabel1).growX().left().pad(20f);
        stats.add(totalTimeLabel).right().pad(20f).row();
        stats.add(fastestWinLabel1).growX().left().pad(20f);
        stats.add(fastestWinLabel).right().pad(20f).row();
        stats.add(averageWinLabel1).growX().left().pad(20f);
        stats.add(averageWinLabel).right().pad(20f).row();
        stats.top();

        // Fills the labels before the pane is built, so the first frame shows current values.
        refreshStatistics();
        final ScrollPane statisticsPane = new ScrollPane(stats, skin);
        statisticsPane.setFadeScrollBars(false);
        statisticsPane.setOverscroll(false, false);
        statisticsPane.setScrollingDisabled(true, false);
        // Starts scrolled to the top; updateVisualScroll jumps there at once instead of animating.
        statisticsPane.setScrollPercentY(0f);
        statisticsPane.updateVisualScroll();


        final TextButton resetButton = new TextButton("Reset", skin, "small");
        resetButton.pad(stage.getWidth() / 30f);
        // Opens the reset confirmation; a yes clears the stats and calls refreshStatistics.
        resetButton.addListener(new ResetButtonListener(this));

        ui.defaults().pad(stage.getHeight() / 160.0f);
        ui.add(header)
                .padLeft(stage.getWidth() / 90.0f)
                .padRight(stage.getWidth() / 90.0f)
                .padTop(stage.getWidth() / 180.0f)
                .padBottom(stage.getWidth() / 180.0f)
                .growX().row();
        // The pane takes the remaining height and leaves the reset button below it.
        ui.add(statisticsPane)
                .padLeft(stage.getWidth() / 90.0f)
                .padRight(stage.getWidth() / 90.0f)
                .padTop(stage.getWidth() / 180.0f)
                .padBottom(stage.getWidth() / 180.0f)
                .top().growX().growY().align(Align.top).row();
        ui.add(resetButton).pad(stage.getWidth() / 30f).expandY().center().row();
        ui.top();
        ui.setFillParent(true);
        ui.pack();
        return ui;
    }

    @Override
    public boolean keyDown(final int keycode) {
        // Back returns to the menu, and all other keys also return true.
        if (keycode == Input.Keys.BACK) {
            goToMenu();
            return true; // Consume the event
        }
        return true;
    }

    @Override
    public void show() {
        super.show();

        // Registered after super.show(), so it follows the key processor and stage in the
        // multiplexer.
        addInputProcessor(this);
    }
}
