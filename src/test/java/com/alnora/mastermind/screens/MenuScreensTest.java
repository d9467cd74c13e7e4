/*
 * Walks the menu screens of a headless game: the practice level select, one practice level from
 * start to win, how-to-play, statistics, and the escape and home navigation with its confirm
 * dialogs. Each test starts a new game and asserts on the current screen's type, the labels on
 * show and the progress stored in GameSettings. Program exit is checked by swapping Gdx.app for a
 * Mockito spy whose exit call is stubbed out.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alnora.mastermind.Headless;
import com.alnora.mastermind.MasterMindGame;
import com.alnora.mastermind.board.Peg;
import com.alnora.mastermind.data.GameSettings;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.IntStream;

import static com.alnora.mastermind.Headless.all;
import static com.alnora.mastermind.Headless.button;
import static com.alnora.mastermind.Headless.click;
import static com.alnora.mastermind.Headless.drag;
import static com.alnora.mastermind.Headless.guess;
import static com.alnora.mastermind.Headless.imageButton;
import static com.alnora.mastermind.Headless.key;
import static com.alnora.mastermind.Headless.label;
import static com.alnora.mastermind.Headless.pegs;
import static com.alnora.mastermind.Headless.shows;
import static com.alnora.mastermind.Headless.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

class MenuScreensTest {
    private MasterMindGame game;

    @BeforeEach
    void start() {
        game = Headless.start();
    }

    private void openLevel(final String tile) {
        // Level tiles are labels named by a two-digit number and can be clicked only after
        // PRACTICE has opened level select.
        click(button("PRACTICE"));
        click(label(tile));
    }

    @Test
    void practiceLevelIsSolvedMarkedPassedAndNavigated() {
        click(button("PRACTICE"));
        // Counts the numbers 1 to 40 whose two-digit label, such as "07", is shown; all forty must
        // appear.
        assertEquals(40, IntStream.rangeClosed(1, 40).filter(n -> shows(String.format("%02d", n))).count());
        click(label("01"));
        final GameScreen level = (GameScreen) game.getScreen();
        assertTrue(shows("Practice 1"));
        // Level 1 opens with four guesses already on the board, yet winning with the single guess
        // 3 1 2 is reported as one attempt.
        assertEquals(4, level.session.getGuessCount());
        click(button("OK"));
        guess(3, 1, 2);
        assertTrue(shows("YOU WIN!"));
        assertTrue(all(Label.class).stream().anyMatch(text -> text.getText().toString().startsWith("Attempts: 1, Time: ")));
        GameSettings.instance.loadSettings();
        // Only level 1 is stored as passed; level 2 stays false.
        assertEquals(List.of(true, false), GameSettings.instance.loadLevels().subList(0, 2));

        click(button("Next Game"));
        assertTrue(shows("Practice 2"));
        click(imageButton("previous"));
        assertTrue(shows("Practice 1"));
        click(imageButton("next"));
        assertTrue(shows("Practice 2"));
        // Placing one peg and then pressing Reset keeps the same level and empties all four guess
        // slots back to 0.
        click(pegs(Peg.PegKind.SOURCE).get(0));
        click(button("Reset"));
        assertTrue(shows("Practice 2"));
        assertEquals(List.of(0, 0, 0, 0), values(((GameScreen) game.getScreen()).guessPegs));

        click(imageButton("list"));
        assertTrue(shows("Go back to the practice menu?"));
        click(button("Yes"));
        assertInstanceOf(LevelSelectScreen.class, game.getScreen());
        // Exactly one image shows the green check region, so only level 1 is marked passed in the
        // list.
        final Object checkMark = ((BaseScreen) game.getScreen()).atlas.findRegion("check_mark_green_");
        assertEquals(1, all(Image.class).stream().filter(image -> image.getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) image.getDrawable()).getRegion() == checkMark).count());
    }

    @Test
    void howToPlayScrollsAndGoesBack() {
        click(button("How to Play?"));
        final ScrollPane pane = all(ScrollPane.class).get(0);
        // Dragging on the pane's title scrolls the pane, raising scrollY above zero.
        drag(pane, label("HOW TO PLAY?"));
        assertTrue(pane.getScrollY() > 0);
        click(imageButton("home"));
        assertInstanceOf(MainMenuScreen.class, game.getScreen());
    }

    @Test
    void escapeLeavesEachMenuScreenForTheMainMenuAndClosesTheProgramThere() {
        // Escape on each of these menus returns to the main menu.
        for (final String screen : new String[]{"PRACTICE", "Statistics", "How to Play?"}) {
            click(button(screen));
            key(Input.Keys.ESCAPE);
            assertInstanceOf(MainMenuScreen.class, game.getScreen(), screen);
        }
        final Application application = Gdx.app;
        // Escape on the main menu must call Gdx.app.exit; the stubbed spy records the call without
        // closing the app, and the finally block restores the real app even when verify fails.
        Gdx.app = spy(application);
        try {
            doNothing().when(Gdx.app).exit();
            key(Input.Keys.ESCAPE);
            verify(Gdx.app).exit();
        } finally {
            Gdx.app = application;
        }
    }

    @Test
    void escapeAndHomeAskFirstOnlyInAGameWithAGuess() {
        openLevel("01");
        click(button("OK"));
        // Level 1 starts with guesses on the board, so escape asks before leaving for the practice
        // menu, and home asks before leaving for the main menu.
        key(Input.Keys.ESCAPE);
        assertTrue(shows("Go back to the practice menu?"));
        click(button("No"));
        assertInstanceOf(GameScreen.class, game.getScreen());
        click(imageButton("home"));
        assertTrue(shows("Go back to the home screen?"));
        click(button("Yes"));
        assertInstanceOf(MainMenuScreen.class, game.getScreen());

        click(button("PLAY"));
        click(button("OK"));
        // A new standard game has no guess yet, so escape leaves at once without asking.
        key(Input.Keys.ESCAPE);
        assertInstanceOf(MainMenuScreen.class, game.getScreen());
    }
}
