/*
 * Practice level picker. buildContent loads the pass results for each level and lays out one tile
 * per LevelData config, four to a row, inside a vertically scrolling pane under a header, then
 * evens out cell sizes after layout. Each tile has a click listener holding its level index; it
 * plays the click sound and replaces this screen with a GameScreen for that level. The screen also
 * adds itself as a key processor after the stage and sends Back to the main menu.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.alnora.mastermind.MasterMindGame;
import com.alnora.mastermind.data.Game;
import com.alnora.mastermind.data.GameSettings;
import com.alnora.mastermind.data.LevelData;

import java.util.ArrayList;

public class LevelSelectScreen extends BaseScreen {

    LevelSelectScreen(final MasterMindGame game) {
        super(game);
    }

    /**
     * Builds one level tile showing the level number, the combination size and the number of
     * colours, plus " / R" when the level allows repetitions. A check mark is overlaid only for a passed
     * level.
     */
    private Table createLevelButton(final int level, final boolean isPassed) {
        final Table buttonTable = new Table(skin);
        final Stack stack = new Stack();
        // Sample text in the info line's style sets the tile scale: a label 100 wide gives
        // unitSize 60 and markSize 18.
        final Label dummyLabel = new Label("8 / 9 / R", skin, "regular-xsmall-white");
        dummyLabel.validate();
        final float unitSize = dummyLabel.getWidth() * 0.6f;
        final float markSize = unitSize * 0.3f;
        final Image checkMark = new Image(atlas.findRegion("check_mark_green_"));
        final Table header = new Table(skin);
        header.setBackground(boardBackground);
        // Empty Images of markSize height pad the tile above and below the two text lines.
        header.add(new Image()).size(unitSize, markSize).colspan(1).left();
        header.add(new Image()).size(unitSize, markSize).colspan(1).right().row();
        // The level is shown 1-based and zero-padded to two digits: index 0 gives "01", index 8
        // "09", index 9 "10".
        header.add(new Label(level < 9 ? "0" + String.valueOf(level + 1) : String.valueOf(level + 1), skin, "bold-large-white")).center().colspan(2).row();
        // Size, colour count and repeat flag are read at the same index, so each LevelData array
        // needs an entry for every level shown.
        header.add(new Label(String.valueOf(LevelData.codeSizes[level]) + " / "
                + String.valueOf(LevelData.colorCounts[level])
                + (LevelData.allowsRepeats[level] ? " / R" : ""), skin, "regular-xsmall-white")).center().colspan(2).row();
        header.add(new Image()).size(unitSize, markSize).expandX().colspan(1).left();
        header.add(new Image()).colspan(1).size(unitSize, markSize).right().row();
        header.setFillParent(true);
        header.pack();

        // Overlay layer holding the check mark of a passed level
        final Table content = new Table(skin);
        content.pad(unitSize / 10f);
        checkMark.setSize(unitSize * 0.8f, unitSize * 0.8f);
        // The overlay takes the header's packed size. An empty Image stands in for unpassed levels
        // so their layout matches passed ones, whose mark sits bottom-right.
        content.setSize(header.getWidth(), header.getHeight());
        content.add(isPassed ? checkMark : new Image())
                .size(unitSize * 0.8f, unitSize * 0.8f)
                .expand()
                .align(Align.bottom | Align.right);
        stack.add(header);
        stack.add(content);
        buttonTable.add(stack).center().grow();

        // The whole table is touchable, so a tap anywhere on the tile reaches the listener.
        buttonTable.setTouchable(Touchable.enabled);
        buttonTable.addListener(new LevelClickListener(level));
        buttonTable.pack();
        return buttonTable;
    }

    private void startLevel(final int level) {
        game.setScreen(new GameScreen(game, Game.startLevel(level), false));
    }

    @Override
    protected Table buildContent() {
        final Table content = new Table();

        // One Boolean per level index; true draws the check mark.
        final ArrayList<Boolean> results = GameSettings.instance.loadLevels();

        final Table headerTable = new Table();
        applyTableDefaults(headerTable);
        addHeader(headerTable, "PRACTICE");

        final VerticalGroup verticalGroup = new VerticalGroup();
        verticalGroup.fill().grow().bottom();

        final ScrollPane scrollPane = new ScrollPane(verticalGroup, skin);
        scrollPane.setOverscroll(false, false);
        scrollPane.setFadeScrollBars(false);
        // Horizontal scrolling and overscroll are off, and the scroll bars stay visible.
        scrollPane.setScrollingDisabled(true, false);

        final Table levelTable = new Table(skin);
        float spacing = 0.0f;
        // uniform() gives every cell the same size, taken from the largest tile.
        levelTable.defaults().uniform();
        // One tile per level config, and loadLevels returns one entry for each.
        for (int level = 0; level < LevelData.levelConfigs.length; ++level) {
            final Table button = createLevelButton(level, results.get(level));
            levelTable.add(button).padTop(stage.getWidth() / 50.0f).padBottom(stage.getWidth() / 50.0f);
            // After each row of four, measure how the row break widened the cells
            if (((level + 1) % 4) == 0) {
                // spacing is half the change in the third cell's actor width across row(). It
                // keeps the value from the last full row and stays 0 with fewer than four levels.
                final float left = levelTable.getCells().get(2).getActorWidth();
                levelTable.row().expandX();
                final float right = levelTable.getCells().get(2).getActorWidth();
                spacing = (right - left) / 2f;
            }
        }
        // The first pack() sizes the actors. Each cell then grows by spacing on every side, e.g.
        // spacing 10 turns a 100-wide tile's cell into 120, and the second pack() applies that.
        levelTable.pack();
        for (final Cell cell : levelTable.getCells()) {
            cell.size(cell.getActorWidth() + spacing * 2f, cell.getActorHeight() + spacing * 2f).center();
        }
        levelTable.pack();
        verticalGroup.addActor(levelTable);

        content.defaults().pad(stage.getHeight() / 160.0f);
        content.add(headerTable)
                .padLeft(stage.getWidth() / 90.0f)
                .padRight(stage.getWidth() / 90.0f)
                .padTop(stage.getWidth() / 180.0f)
                .padBottom(stage.getWidth() / 180.0f)
                .growX().row();
        content.add(scrollPane)
                .padLeft(stage.getWidth() / 90.0f)
                .padRight(stage.getWidth() / 90.0f)
                .padTop(stage.getWidth() / 180.0f)
                .padBottom(stage.getWidth() / 180.0f)
                .growX().row();
        // Content sits at the top and fills the stage; header and scroll pane stretch across the
        // width.
        content.top();
        content.setFillParent(true);
        content.pack();
        return content;
    }

    @Override
    public boolean keyDown(final int keycode) {
        // Back goes to the menu, and every other key also returns true.
        if (keycode == Input.Keys.BACK) {
            goToMenu();
            return true; // Consume the event
        }
        return true;
    }

    @Override
    public void show() {
        super.show();

        // Added after super.show(), so this screen receives keys only after the key processor and
        // stage pass them on.
        addInputProcessor(this);
    }

    private class LevelClickListener
            extends ClickListener {
        /**
         * Captured per tile, so each click starts its own level.
         */
        private final int level;

        LevelClickListener(final int level) {
            this.level = level;
        }

        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            playClickSound();
            startLevel(level);
        }
    }
}
