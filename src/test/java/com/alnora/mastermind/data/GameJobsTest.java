/*
 * End-to-end tests that write a game state or statistics through GameSettings before any click, so
 * the screens load known data, and then drive them with Headless taps, drags and keys. Each test
 * starts from a fresh game and empty preferences by way of Headless.start. Results are checked
 * both on screen and in what GameSettings reads back, and statistics are read from the table cell
 * that follows each caption.
 */
package com.alnora.mastermind.data;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.alnora.mastermind.Headless;
import com.alnora.mastermind.MasterMindGame;
import com.alnora.mastermind.board.Peg;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
import static com.alnora.mastermind.data.GameTest.code;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs played through the screens on a game whose secret the test has saved. */
class GameJobsTest {
    private MasterMindGame game;

    @BeforeEach
    void start() {
        game = Headless.start();
    }

    /**
     * Returns an ArrayList, the type the answers are passed to addAttempt as.
     */
    private static ArrayList<MatchResult> answer(final MatchResult... results) {
        return new ArrayList<>(List.of(results));
    }

    /** The value shown in the statistics table beside its caption. */
    private static String valueBeside(final String caption) {
        final Label label = label(caption);
        // Caption and value share one Table, with the value in the next cell: the cell after WINS:
        // holds the win count.
        final Table table = (Table) label.getParent();
        final Array<Cell> cells = table.getCells();
        // indexOf with identity finds the caption's own cell, and +1 is the value beside it.
        return ((Label) cells.get(cells.indexOf(table.getCell(label), true) + 1).getActor()).getText().toString();
    }

    @Test
    void standardGameTakesPegsByTapAndDragAnswersEachGuessAndIsWon() {
        // Arguments are mode, code size, colour count, max attempts and repeats, the fields
        // GameTest reads back.
        final GameState state = new GameState(GameMode.STANDARD, 4, 6, 99, true);
        state.setSecretCode(code(1, 2, 3, 4));
        GameSettings.instance.saveGameState(state);
        click(button("PLAY"));
        // OK closes the help dialog, which starts the clock.
        click(button("OK"));
        final List<Peg> sources = pegs(Peg.PegKind.SOURCE);
        final TextButton ok = button("OK");
        // Tapping colour 2 fills slot 1, dragging colour 5 fills slot 4, and tapping colour 6
        // fills the leftmost free slot, 2, giving 2 6 0 5, where 0 is empty.
        click(sources.get(1));
        drag(sources.get(4), pegs(Peg.PegKind.ACTIVE_COMBINATION).get(3));
        click(sources.get(5));
        assertEquals(List.of(2, 6, 0, 5), values(pegs(Peg.PegKind.ACTIVE_COMBINATION)));
        // OK stays disabled until every slot holds a colour; tapping colour 1 fills slot 3.
        assertTrue(ok.isDisabled());
        click(sources.get(0));
        assertFalse(ok.isDisabled());
        click(ok);
        // Guess 2 6 1 5 against 1 2 3 4 has 1 and 2 out of place, so two partial matches show as
        // value 1; the new row below starts empty.
        assertEquals(List.of(1, 1, 0, 0, 0, 0, 0, 0), values(pegs(Peg.PegKind.EVALUATION)));
        assertEquals(List.of(0, 0, 0, 0), values(pegs(Peg.PegKind.ACTIVE_COMBINATION)).subList(4, 8));

        // The second guess is the secret, so the game is won in 2 attempts.
        guess(1, 2, 3, 4);
        assertTrue(shows("YOU WIN!"));
        assertTrue(all(Label.class).stream().anyMatch(text -> text.getText().toString().startsWith("Attempts: 2, Time: ")));
        // A win shows the real secret colours.
        assertEquals(List.of(1, 2, 3, 4), values(pegs(Peg.PegKind.SECRET)));
        click(imageButton("close"));
        assertFalse(shows("YOU WIN!"));
        // Closing the dialog keeps both played rows on the board.
        assertEquals(8, pegs(Peg.PegKind.ACTIVE_COMBINATION).size());

        // New resets the board, hides the secret again as zeros and saves a fresh 4-peg secret for
        // STANDARD.
        click(button("New"));
        assertEquals(List.of(0, 0, 0, 0), values(pegs(Peg.PegKind.ACTIVE_COMBINATION)));
        assertEquals(List.of(0, 0, 0, 0), values(pegs(Peg.PegKind.SECRET)));
        assertEquals(4, GameSettings.instance.loadGame(GameMode.STANDARD).getSecretCode().size());
    }

    @Test
    void leftGameResumesWithItsSecretRowsAndClock() {
        final GameState state = new GameState(GameMode.STANDARD, 4, 6, 99, true);
        state.setSecretCode(code(6, 5, 4, 3));
        // Guess 1 2 3 4 against 6 5 4 3 shares 3 and 4, each out of place: two partial matches.
        state.addAttempt(code(1, 2, 3, 4), answer(MatchResult.PARTIAL_MATCH, MatchResult.PARTIAL_MATCH, MatchResult.NO_MATCH, MatchResult.NO_MATCH));
        // 600000 ms is ten minutes, shown as 10:00.
        state.elapsedTime = 600000;
        GameSettings.instance.saveGameState(state);
        // The second visit resumes the state saved on leaving the first one.
        for (int visit = 0; visit < 2; visit++) {
            click(button("PLAY"));
            click(button("OK"));
            assertEquals(List.of(1, 2, 3, 4, 0, 0, 0, 0), values(pegs(Peg.PegKind.ACTIVE_COMBINATION)));
            assertTrue(shows("10:00"));
            // Escape reaches the screen as BACK; Yes confirms leaving for the menu.
            key(Input.Keys.ESCAPE);
            click(button("Yes"));
            final GameState saved = GameSettings.instance.loadGame(GameMode.STANDARD);
            assertEquals(code(6, 5, 4, 3), saved.getSecretCode());
            assertEquals(1, saved.getGuesses().size());
            // The clock carries the loaded time and adds to it while the game is open, so the
            // saved value cannot fall below it.
            assertTrue(saved.elapsedTime >= 600000);
        }
    }

    @Test
    void hardWinIsRecordedAndShownOnTheStatisticsScreen() {
        // A HARD game with 7 attempts whose candidates are cut down to the single index of 1 2 3
        // 4, so that guess must be answered as a win.
        final GameState state = new GameState(GameMode.HARD, 4, 6, 7, true);
        state.getCandidates().retainAll(List.of(CodeCatalog.instance.getCodes().indexOf(code(1, 2, 3, 4))));
        // Four misses first, so the winning guess is the fifth attempt.
        for (int i = 0; i < 4; i++) {
            state.addAttempt(code(5, 5, 6, 6), new ArrayList<>(Collections.nCopies(4, MatchResult.NO_MATCH)));
        }
        GameSettings.instance.saveGameState(state);
        click(button("HARD MODE"));
        click(button("OK"));
        guess(1, 2, 3, 4);
        assertTrue(shows("YOU WIN!"));

        click(imageButton("home-lighter"));
        click(button("Statistics"));
        // The win took 5 attempts, so the 5-attempt count is 1 and the average is 5.00.
        assertEquals("1", valueBeside("5 ATTEMPTS: "));
        assertEquals("0", valueBeside("6 ATTEMPTS: "));
        assertEquals("5.00", valueBeside("Average: "));
        assertEquals("1", valueBeside("Total games played: "));
        assertEquals("1", valueBeside("WINS: "));
        assertEquals("0", valueBeside("LOSSES: "));
        // With a single game played, total time, fastest win and average win are all that game's
        // time.
        assertEquals(valueBeside("Total time played:"), valueBeside("Fastest win: "));
        assertEquals(valueBeside("Total time played:"), valueBeside("Average win: "));
    }

    @Test
    void statisticsResetAsksAndClearsOnlyOnYes() {
        // attempts counts games and hits counts wins, so the losses shown are 3 - 2 = 1; startTime
        // is the total time, 3723000 ms shown as 1:02:03.
        final PlayerStats stats = new PlayerStats();
        stats.attempts = 3;
        stats.hits = 2;
        stats.startTime = 3723000;
        GameSettings.instance.saveStats(stats);
        click(button("Statistics"));
        assertEquals("1", valueBeside("LOSSES: "));
        assertEquals("1:02:03", valueBeside("Total time played:"));

        click(button("Reset"));
        // No leaves every value as it was.
        click(button("No"));
        assertEquals("3", valueBeside("Total games played: "));
        click(button("Reset"));
        click(button("Yes"));
        // Yes clears both the shown values and the saved stats.
        assertEquals("0", valueBeside("Total games played: "));
        assertEquals("00:00", valueBeside("Total time played:"));
        assertEquals(0, GameSettings.instance.loadStats().attempts);
    }
}
