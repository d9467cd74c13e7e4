/*
 * Drives the game screen end to end through a headless game and the Headless helpers, clicking
 * buttons and pressing keys as a player would. After each action the tests check the screen's
 * session, the shared GameSettings instance and what the stage shows. Each test starts from a
 * fresh game and usually opens a mode from the main menu and closes its help first, because the
 * clock stays stopped while help is up. The tests never read a running flag for the clock; they
 * sample elapsed time across a short sleep instead.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alnora.mastermind.Headless;
import com.alnora.mastermind.MasterMindGame;
import com.alnora.mastermind.board.Peg;
import com.alnora.mastermind.data.GameSettings;
import com.alnora.mastermind.data.MatchResult;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.List;

import static com.alnora.mastermind.Headless.all;
import static com.alnora.mastermind.Headless.button;
import static com.alnora.mastermind.Headless.buttons;
import static com.alnora.mastermind.Headless.click;
import static com.alnora.mastermind.Headless.guess;
import static com.alnora.mastermind.Headless.imageButton;
import static com.alnora.mastermind.Headless.imageButtons;
import static com.alnora.mastermind.Headless.key;
import static com.alnora.mastermind.Headless.pegs;
import static com.alnora.mastermind.Headless.shows;
import static com.alnora.mastermind.Headless.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GameScreenTest {
    private MasterMindGame game;

    @BeforeEach
    void start() {
        // Settings are read through the static GameSettings.instance, so values a test sets carry
        // into every screen that test opens afterwards.
        game = Headless.start();
    }

    private GameScreen screen() {
        // The cast throws ClassCastException when navigation has gone back to a menu, so callers
        // use this only while a game screen is current.
        return (GameScreen) game.getScreen();
    }

    /** Opens a mode from the main menu and closes its help. */
    private GameScreen open(final String mode) {
        click(button(mode));
        // The mode's help dialog must be closed with OK before the clock runs, which is why most
        // tests open modes through this helper.
        click(button("OK"));
        return screen();
    }

    private static Peg source(final int color) {
        // Colors are numbered from 1, so color 1 is the first source peg at index 0, and a color
        // above the source count throws IndexOutOfBoundsException.
        return pegs(Peg.PegKind.SOURCE).get(color - 1);
    }

    private static boolean clockRuns(final GameScreen screen) throws InterruptedException {
        // Returns true only if elapsed time grew during a 30 ms sleep, so a stopped clock gives
        // false and a running one gives true.
        final long before = screen.session.getElapsedTime();
        Thread.sleep(30);
        return screen.session.getElapsedTime() > before;
    }

    @Test
    void giveUpAsksFirstThenRevealsTheSecretBuiltFromTheSettings() throws InterruptedException {
        // These are set before opening, so the new session builds from them: seven colors give
        // seven source pegs, and with no repeats the five secret values must all differ.
        GameSettings.instance.setCodeLength(5);
        GameSettings.instance.setColorCount(7);
        GameSettings.instance.setAllowRepeats(false);
        final GameScreen screen = open("PLAY");
        assertEquals(7, pegs(Peg.PegKind.SOURCE).size());

        click(button("Give up"));
        // The give-up confirmation pauses the clock, and answering No must start it again.
        assertFalse(clockRuns(screen));
        click(button("No"));
        assertTrue(clockRuns(screen));

        click(button("Give up"));
        click(button("Yes"));
        final List<Integer> secret = values(pegs(Peg.PegKind.SECRET));
        // A set of the five values has size five only when every value differs, which is how the
        // no-repeats rule is checked; the list serves as the failure message.
        assertEquals(5, new HashSet<>(secret).size(), secret.toString());
        assertTrue(secret.stream().allMatch(color -> color >= 1 && color <= 7), secret.toString());
        assertTrue(screen.session.isFinished());
        assertTrue(button("Give up").isDisabled());
    }

    @Test
    void hardGameIsLostOnTheSeventhGuessAndTheLoseDialogStartsTheNextGameOrReveals() {
        final GameScreen screen = open("HARD MODE");
        // Six guesses of 1 1 1 1 leave the game open and the seventh loses, so hard mode allows
        // exactly seven guesses.
        for (int i = 0; i < 6; i++) guess(1, 1, 1, 1);
        assertFalse(shows("YOU LOSE!"));
        guess(1, 1, 1, 1);
        assertTrue(shows("YOU LOSE!"));
        // The loss is stored as one attempt with no hits.
        assertEquals(1, GameSettings.instance.loadStats().attempts);
        assertEquals(0, GameSettings.instance.loadStats().hits);

        // Next Game resets the session of the same screen object instead of building a new screen,
        // as the reused reference shows.
        click(button("Next Game"));
        assertEquals(0, screen.session.getGuessCount());
        assertFalse(screen.session.isFinished());
        for (int i = 0; i < 7; i++) guess(1, 1, 1, 1);
        // Reveal after the seventh losing guess closes the lose dialog and fills every secret peg,
        // so none keeps the empty value 0.
        click(button("Reveal"));
        assertFalse(shows("YOU LOSE!"));
        final List<Integer> secret = values(pegs(Peg.PegKind.SECRET));
        // Feedback index 6 below is the seventh guess, the one that lost.
        assertFalse(secret.contains(0));
        // Every answer to 1 1 1 1 has as many black pegs as the revealed code has ones.
        assertEquals(secret.stream().filter(color -> color == 1).count(),
                screen.session.getFeedbackHistory().get(6).stream().filter(r -> r == MatchResult.FULL_MATCH).count());
    }

    @Test
    void helpKeepsTheClockStoppedUntilClosedAndDontShowAgainIsKeptPerMode() throws InterruptedException {
        // PLAY is clicked directly rather than through open(), so the help dialog is still up and
        // can be inspected.
        click(button("PLAY"));
        final GameScreen screen = screen();
        assertTrue(shows("STANDARD GAME"));
        assertFalse(clockRuns(screen));
        // Ticking the empty "don't show again" box before OK turns standard help off in the stored
        // settings.
        click(imageButton("check-off-empty"));
        click(button("OK"));
        assertTrue(clockRuns(screen));
        assertFalse(GameSettings.instance.isStandardHelpEnabled());

        click(imageButton("home"));
        click(button("PLAY"));
        assertFalse(shows("STANDARD GAME"));
        assertTrue(clockRuns(screen()));

        click(imageButton("home"));
        click(button("HARD MODE"));
        assertTrue(shows("HARD MODE"));
        // ENTER closes the hard-mode help just as OK does; its box was left unticked, so hard help
        // stays enabled while standard help stays off.
        key(Input.Keys.ENTER);
        assertFalse(shows("HARD MODE"));
        assertTrue(clockRuns(screen()));
        assertTrue(GameSettings.instance.isHardHelpEnabled());
    }

    @Test
    void settingsApplyToAStandardGameAndAreRefusedOrGreyedWhereTheyCannotApply() {
        final GameScreen screen = open("PLAY");
        click(imageButton("settings"));
        // Ticks the first unticked box, shown below to be show-numbers, and after Apply color 1's
        // source peg draws the numbered region peg1n.
        click(imageButton("check-off"));
        click(button("Apply"));
        assertTrue(GameSettings.instance.isShowNumbers());
        assertSame(screen.atlas.findRegion("peg1n"), ((TextureRegionDrawable) source(1).getDrawable()).getRegion());

        click(imageButton("settings"));
        // Going from these steps to 5 and 5 means one step up in code length and one down in color
        // count; a size change builds a new GameScreen.
        click(buttons("+").get(0));
        click(buttons("-").get(1));
        click(button("Apply"));
        final GameScreen resized = screen();
        assertNotSame(screen, resized);
        assertEquals(5, resized.session.getCodeLength());
        assertEquals(5, resized.session.getColorCount());

        click(imageButton("settings"));
        // This combination is refused: Apply leaves SETTINGS open, and closing it keeps the same
        // screen, though repeats end up allowed in both the settings and the session.
        click(imageButtons("check-on").get(1));
        click(buttons("+").get(0));
        click(button("Apply"));
        assertTrue(shows("SETTINGS"));
        click(imageButton("close"));
        assertFalse(shows("SETTINGS"));
        assertSame(resized, screen());
        assertTrue(GameSettings.instance.isAllowRepeats());
        assertTrue(resized.session.allowsRepeats());

        click(imageButton("home"));
        open("HARD MODE");
        click(imageButton("settings"));
        // In hard mode both + and both - step buttons and the second check box are all disabled.
        final List<TextButton> steps = buttons("+");
        steps.addAll(buttons("-"));
        assertEquals(4, steps.size());
        assertTrue(steps.stream().allMatch(TextButton::isDisabled));
        assertTrue(imageButtons("check-on").get(1).isDisabled());
    }

    @Test
    void soundButtonTurnsSoundOffAndOnForThisAndLaterScreens() {
        final GameScreen screen = open("PLAY");
        // Muting sets the screen's click sound to null, and the off state carries into the main
        // menu reached through home.
        click(imageButton("sound"));
        assertFalse(GameSettings.instance.isSoundEnabled());
        assertNull(screen.getClickSound());
        click(imageButton("home"));
        assertFalse(((BaseScreen) game.getScreen()).soundEnabled);

        open("PLAY");
        // A later game screen starts with the sound button checked, meaning muted, and clicking it
        // turns sound back on.
        assertTrue(imageButton("sound").isChecked());
        click(imageButton("sound"));
        assertTrue(GameSettings.instance.isSoundEnabled());
        assertTrue(screen().soundEnabled);
    }
}
