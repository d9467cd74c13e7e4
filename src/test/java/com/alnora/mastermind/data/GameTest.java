/*
 * Tests of Game's rules without screens: scoring standard guesses against a saved secret, HARD
 * answers that every remaining candidate agrees with, and a saved game read back field by field. A
 * game is seeded by saving a GameState and then creating and restarting a game. The private score
 * helpers turn both a reference computation and Game's answers into the same [black, white] pair
 * so they can be compared.
 */
package com.alnora.mastermind.data;

import com.alnora.mastermind.Headless;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.alnora.mastermind.data.MatchResult.FULL_MATCH;
import static com.alnora.mastermind.data.MatchResult.NO_MATCH;
import static com.alnora.mastermind.data.MatchResult.PARTIAL_MATCH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GameTest {
    @BeforeEach
    void start() {
        Headless.start();
    }

    /**
     * A mutable ArrayList whose equals compares elements, which the indexOf and assertEquals calls
     * rely on.
     */
    static ArrayList<Integer> code(final Integer... colors) {
        return new ArrayList<>(Arrays.asList(colors));
    }

    /** A standard game on this secret, started the way PLAY resumes a saved one. */
    private static Game standardGame(final Integer... secret) {
        final GameState state = new GameState(GameMode.STANDARD, secret.length, 6, 99, true);
        state.setSecretCode(code(secret));
        GameSettings.instance.saveGameState(state);
        final Game game = Game.newStandardGame();
        game.restart();
        return game;
    }

    /** Black and white counts of a guess against a code, worked out without Game. */
    private static List<Integer> score(final List<Integer> secret, final List<Integer> guess) {
        int full = 0;
        int common = 0;
        for (int i = 0; i < guess.size(); i++) {
            // Black: same colour in the same place.
            if (secret.get(i).equals(guess.get(i))) full++;
        }
        // For each colour the shared count is the smaller of its counts in the two codes: 1 1 2 2
        // against 1 2 1 1 shares two 1s and one 2, 3 in all.
        for (int color = 1; color <= 9; color++) {
            final int c = color;
            common += Math.min(secret.stream().filter(x -> x == c).count(), guess.stream().filter(x -> x == c).count());
        }
        // Whites are the shared colours not already black: 3 - 1 = 2 for that example.
        return List.of(full, common - full);
    }

    private static List<Integer> score(final List<MatchResult> answer) {
        return List.of((int) answer.stream().filter(r -> r == FULL_MATCH).count(), (int) answer.stream().filter(r -> r == PARTIAL_MATCH).count());
    }

    @Test
    void feedbackGivesFullMatchesFirstAndCountsEachPegOnce() {
        // 1 3 3 2 against 1 2 3 4: places 1 and 3 are black, 2 is white, the extra 3 counts once,
        // and blacks are listed before whites before misses.
        assertEquals(List.of(FULL_MATCH, FULL_MATCH, PARTIAL_MATCH, NO_MATCH), standardGame(1, 2, 3, 4).submitGuess(code(1, 3, 3, 2)));
        assertEquals(List.of(FULL_MATCH, PARTIAL_MATCH, PARTIAL_MATCH, NO_MATCH), standardGame(1, 1, 2, 2).submitGuess(code(1, 2, 1, 1)));
        // Codes need not have 4 pegs: 6 6 1 against 4 5 6 gets one white for its single matching
        // 6.
        assertEquals(List.of(PARTIAL_MATCH, NO_MATCH, NO_MATCH), standardGame(4, 5, 6).submitGuess(code(6, 6, 1)));

        final Game game = standardGame(5, 5, 6, 1);
        assertEquals(List.of(FULL_MATCH, FULL_MATCH, FULL_MATCH, FULL_MATCH), game.submitGuess(code(5, 5, 6, 1)));
        // A full match both solves and finishes the game, and the saved standard game is removed.
        assertTrue(game.isSolved() && game.isFinished());
        assertNull(GameSettings.instance.loadGame(GameMode.STANDARD));
    }

    @Test
    void hardModeAnswersSoThatEveryRemainingCandidateAgrees() {
        // Loaded here so the catalogue is filled whatever ran before.
        CodeCatalog.instance.load();
        final ArrayList<ArrayList<Integer>> codes = CodeCatalog.instance.getCodes();
        // 1296 distinct codes in 1296 entries, so there are no duplicates.
        assertEquals(1296, new HashSet<>(codes).size());
        assertEquals(1296, codes.size());
        assertTrue(codes.stream().flatMap(List::stream).allMatch(color -> color >= 1 && color <= 6));

        final Game game = Game.newHardGame();
        game.restart();
        int remaining = codes.size();
        // After each of three fixed guesses, every saved candidate must score the guess exactly as
        // the answer did, and the set may only shrink.
        for (final ArrayList<Integer> guess : List.of(code(1, 1, 2, 2), code(3, 3, 4, 4), code(5, 6, 1, 3))) {
            final List<Integer> answer = score(game.submitGuess(guess));
            final ArrayList<Integer> candidates = GameSettings.instance.loadGame(GameMode.HARD).getCandidates();
            assertTrue(!candidates.isEmpty() && candidates.size() <= remaining);
            // Holds only for the first guess, when remaining is still 1296: the group kept must
            // have at least 100 codes.
            assertTrue(remaining < codes.size() || candidates.size() >= 100, "the first answer keeps a group of 100 or more");
            for (final int index : candidates) assertEquals(answer, score(codes.get(index), guess));
            remaining = candidates.size();
        }
    }

    @Test
    void savedStandardGameIsReadBackAsItWas() {
        // Five pegs, seven colours, no repeats: sizes other than the defaults must survive saving.
        final GameState state = new GameState(GameMode.STANDARD, 5, 7, 99, false);
        state.setSecretCode(code(7, 1, 5, 3, 2));
        state.addAttempt(code(1, 2, 3, 4, 5), new ArrayList<>(List.of(PARTIAL_MATCH, PARTIAL_MATCH, PARTIAL_MATCH, PARTIAL_MATCH, NO_MATCH)));
        state.addAttempt(code(7, 1, 5, 6, 6), new ArrayList<>(List.of(FULL_MATCH, FULL_MATCH, FULL_MATCH, NO_MATCH, NO_MATCH)));
        state.elapsedTime = 61000;
        GameSettings.instance.saveGameState(state);
        GameSettings.instance.loadSettings();

        final GameState read = GameSettings.instance.loadGame(GameMode.STANDARD);
        assertEquals(GameMode.STANDARD, read.difficulty);
        assertEquals(List.of(5, 7, 99), List.of(read.codeSize, read.colorCount, read.maxAttempts));
        assertEquals(false, read.allowRepeats);
        assertEquals(61000, read.elapsedTime);
        assertEquals(state.getSecretCode(), read.getSecretCode());
        assertEquals(state.getGuesses(), read.getGuesses());
        assertEquals(state.getFeedbacks(), read.getFeedbacks());
        // Only STANDARD was saved, so PRACTICE reads back no game.
        assertNull(GameSettings.instance.loadGame(GameMode.PRACTICE));
    }
}
