/*
 * Runs one code-breaking round: a static factory loads a saved or configured board or builds a new
 * one, restart sets the secret and starts the clock, and each submitGuess scores a guess, records
 * it and saves. STANDARD and PRACTICE score against a fixed secret. HARD keeps a shrinking list of
 * candidate codes, chooses the feedback itself, and sets the secret once a guess is all full
 * matches or the player gives up. Time is the board's stored total plus a live span counted from
 * startTime while the timer runs. The level index and the completion list are static, so every
 * Game shares them.
 */
package com.alnora.mastermind.data;

import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Game {
    private static int levelIndex;
    /**
     * One completion flag per level config. It is assigned only in startLevel, so marking a
     * PRACTICE win in submitGuess needs startLevel to have run first.
     */
    private static ArrayList<Boolean> completedLevels;
    private final GameState board;
    private final Random random;
    private Integer[] colorPool;
    private long startTime;
    private long elapsedTime;
    private boolean solved;
    private boolean gaveUp;
    private boolean timerPaused;
    /**
     * True when the board came from a save or a level config; the next restart then keeps that
     * board instead of drawing a new secret.
     */
    private boolean resumed;
    private PlayerStats stats;

    /**
     * A fresh board gets an empty history here, while a resumed one keeps its guesses. The timer
     * is left paused until restart or startTimer runs.
     */
    private Game(GameState board, boolean resumed) {
        this.board = board;
        this.resumed = resumed;

        if (!resumed) {
            board.initHistory();
        }

        random = new Random();
        initColorPool();
        stats = GameSettings.instance.loadStats();
        resetTimer();
        saveGame();
    }

    /**
     * A level found in LevelData counts as resumed, so restart keeps the secret and history from
     * its config. A missing or unreadable level falls back to a practice board with 4 positions, 6
     * colors, 99 attempts and repeats allowed.
     */
    public static Game startLevel(int levelNum) {
        levelIndex = levelNum;
        GameState levelState = GameSettings.instance.loadLevel(levelNum);

        completedLevels = GameSettings.instance.loadLevels();
        GameState board = levelState != null ? levelState : new GameState(GameMode.PRACTICE, 4, 6, 99, true);
        return new Game(board, levelState != null);
    }

    /**
     * Works on copies, so the callers' lists are untouched. Example: secret [1,2,3,3], guess
     * [3,2,1,1]. The first pass finds position 1 as a full match. The second pairs the guess 3
     * with a secret 3 and the first guess 1 with the secret 1, and the last 1 finds nothing. The
     * result is one full, two partial and one no match.
     */
    private ArrayList<MatchResult> computeFeedback(ArrayList<Integer> codeSecret, ArrayList<Integer> codeGuess) {
        // Each hit fills the next slot at foundCount, so the result counts matches without tying
        // them to guess positions.
        ArrayList<MatchResult> feedback = new ArrayList<>(Collections.nCopies(board.codeSize, MatchResult.NO_MATCH));
        ArrayList<Integer> secretCopy = new ArrayList<>(codeSecret.size());
        ArrayList<Integer> guessCopy = new ArrayList<>(codeGuess.size());

        secretCopy.addAll(codeSecret);
        guessCopy.addAll(codeGuess);

        int foundCount = 0;

        // Find full matches (same element on same position); 24032009 marks an element as already matched
        for (int i = 0; i < board.codeSize; i++) {
            if (guessCopy.get(i).equals(secretCopy.get(i))) {
                feedback.set(foundCount, MatchResult.FULL_MATCH);
                guessCopy.set(i, 24032009);
                secretCopy.set(i, 24032009);
                foundCount++;
            }
        }

        // Find partial matches (same element on different position)
        for (int i = 0; i < board.codeSize; i++) {
            for (int j = 0; j < board.codeSize; j++) {
                // Once guessCopy[i] is marked it fails for every later j, so each guess element
                // pairs at most once; the mark on the secret side does the same for secret
                // elements.
                if (guessCopy.get(i) != 24032009 && secretCopy.get(j) != 24032009 && guessCopy.get(i).equals(secretCopy.get(j))) {
                    feedback.set(foundCount, MatchResult.PARTIAL_MATCH);
                    guessCopy.set(i, 24032009);
                    secretCopy.set(j, 24032009);
                    foundCount++;
                }
            }
        }

        // Sorting and then reversing gives lists with equal counts one fixed order.
        // pickHardFeedback needs this because it compares feedback lists with equals and uses them
        // as map keys.
        Collections.sort(feedback);
        Collections.reverse(feedback);

        return feedback;
    }

    /**
     * Only HARD games change stats: attempts counts each call, hits counts the wins, and startTime
     * sums elapsed time. On a win, endTime keeps the smallest elapsed time (0 means unset).
     * bestScore and averageScore are running means over hits, of elapsed time and of guess count:
     * with hits 2, a previous bestScore of 60000 and 40000 now, (40000 + 60000 × 1) / 2 = 50000.
     * wins, losses and streak count wins taken in exactly 5, 6 and 7 guesses.
     */
    private void updateStats(boolean won) {
        if (board.difficulty == GameMode.HARD) {
            if (stats == null) {
                stats = new PlayerStats();
            }

            stats.hits += won ? 1 : 0;
            stats.attempts++;

            stats.startTime += board.elapsedTime;

            if (won) {
                stats.endTime = stats.endTime == 0 || stats.endTime > board.elapsedTime ? board.elapsedTime : stats.endTime;
                stats.bestScore = (board.elapsedTime + stats.bestScore * (stats.hits - 1f)) / stats.hits;
                stats.wins = board.getGuesses().size() == 5 ? stats.wins + 1 : stats.wins;
                stats.losses = board.getGuesses().size() == 6 ? stats.losses + 1 : stats.losses;
                stats.streak = board.getGuesses().size() == 7 ? stats.streak + 1 : stats.streak;
                stats.averageScore = (board.getGuesses().size() + stats.averageScore * (stats.hits - 1F)) / stats.hits;
            }

            GameSettings.instance.saveStats(stats);
        }
    }

    /**
     * HARD mode has no fixed secret. The available list holds indices into CodeCatalog's codes, and
     * this method removes those that disagree with the feedback it returns. Candidates are grouped
     * by the feedback they would give to this guess.
     */
    private ArrayList<MatchResult> pickHardFeedback(ArrayList<Integer> codeGuess) {
        ArrayList<Integer> possible = board.getCandidates();
        // Taken here but used only in the elimination loop. The list is not changed in between, so
        // the iterator can still remove entries there.
        Iterator<Integer> iterator = possible.iterator();
        Map<ArrayList<MatchResult>, Integer> countMap = new HashMap<>();

        for (int i = 0; i < possible.size(); i++) {
            ArrayList<Integer> codeSecret = CodeCatalog.instance.getCodes().get(possible.get(i));
            ArrayList<MatchResult> feedback = computeFeedback(codeSecret, codeGuess);

            if (countMap.containsKey(feedback)) {
                countMap.put(feedback, countMap.get(feedback) + 1);
            } else {
                countMap.put(feedback, 1);
            }
        }

        Iterator<Map.Entry<ArrayList<MatchResult>, Integer>> countMapIterator = countMap.entrySet().iterator();
        Integer maxCount = 0;

        // On the first guess, a feedback stays available only if at least 100 candidates share it.
        if (board.getGuesses().size() == 0) {
            while (countMapIterator.hasNext()) {
                Map.Entry<ArrayList<MatchResult>, Integer> result = countMapIterator.next();
                if (result.getValue() < 100) {
                    countMapIterator.remove();
                }
            }
        } else {
            // Later guesses keep only the feedback shared by the most candidates, ties included,
            // so the answer leaves the largest group of codes.
            while (countMapIterator.hasNext()) {
                Map.Entry<ArrayList<MatchResult>, Integer> result = countMapIterator.next();
                if (result.getValue() > maxCount) {
                    maxCount = result.getValue();
                }
            }

            Iterator<Map.Entry<ArrayList<MatchResult>, Integer>> iter = countMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<ArrayList<MatchResult>, Integer> result = iter.next();
                if (result.getValue() < maxCount) {
                    iter.remove();
                }
            }
        }

        Random random = new Random();
        ArrayList<ArrayList<MatchResult>> keys = new ArrayList<>(countMap.keySet());
        ArrayList<MatchResult> fullMatch = new ArrayList<>(Collections.nCopies(board.codeSize, MatchResult.FULL_MATCH));

        int feedbacksSize = keys.size();

        // At the fifth guess, when two feedbacks remain and one is all full matches, the other is
        // added twice more. The random pick then gives the win 1 time in 4 instead of 1 in 2.
        if (board.getGuesses().size() == 4 && feedbacksSize == 2) {
            boolean hasFullMatch = false;

            for (int i = 0; i < feedbacksSize; i++) {
                if (keys.get(i).equals(fullMatch)) {
                    hasFullMatch = true;
                }
            }

            if (hasFullMatch) {
                for (int i = 0; i < feedbacksSize; i++) {
                    if (!keys.get(i).equals(fullMatch)) {
                        keys.add(keys.get(i));
                        keys.add(keys.get(i));
                    }
                }
            }
        }

        ArrayList<MatchResult> feedback = keys.get(random.nextInt(keys.size()));

        // Eliminate codes based on feed back
        while (iterator.hasNext()) {
            Integer codeIndex = iterator.next();
            ArrayList<Integer> codeSecret = CodeCatalog.instance.getCodes().get(codeIndex);
            ArrayList<MatchResult> tempFeedback = computeFeedback(codeSecret, codeGuess);
            // Dropping candidates that would have answered differently keeps the list consistent
            // with every feedback given so far.
            if (!tempFeedback.equals(feedback)) {
                iterator.remove();
            }
        }

        return feedback;
    }

    private ArrayList<MatchResult> computeStandardFeedback(ArrayList<Integer> codeGuess) {
        return computeFeedback(board.getSecretCode(), codeGuess);
    }

    public static Game newHardGame() {
        GameState gameData = GameSettings.instance.loadGame(GameMode.HARD);
        GameState board = gameData != null ? gameData : new GameState(GameMode.HARD, 4, 6, 7, true);
        return new Game(board, gameData != null);
    }

    /**
     * Settings apply only to a new game; a saved STANDARD board keeps its own size and colors.
     */
    public static Game newStandardGame() {
        int codeLength = 4;
        int colorCount = 6;
        boolean allowRepeats = true;

        try {
            codeLength = GameSettings.instance.getCodeLength();
            colorCount = GameSettings.instance.getColorCount();
            allowRepeats = GameSettings.instance.isAllowRepeats();
        } catch (Exception ignored) {
        }

        GameState data = GameSettings.instance.loadGame(GameMode.STANDARD);
        GameState board = data != null ? data : new GameState(GameMode.STANDARD, codeLength, colorCount, 99, allowRepeats);
        return new Game(board, data != null);
    }

    private void clearSavedGame() {
        GameMode mode = board.difficulty;
        if (mode == GameMode.STANDARD) {
            GameSettings.instance.clearStandardGame();
        } else if (mode == GameMode.HARD) {
            GameSettings.instance.clearHardGame();
        }
    }

    /**
     * Fills colorPool with 1..colorCount. The pre-increment stores index + 1, so colorCount 6 gives
     * 1, 2, 3, 4, 5, 6. Colors are 1-based, matching nextInt(colorCount) + 1 in restart.
     */
    private void initColorPool() {
        colorPool = new Integer[board.colorCount];
        int index = 0;
        while (index < board.colorCount) {
            colorPool[index] = ++index;
        }
    }

    private void resetTimer() {
        solved = false;
        gaveUp = false;
        timerPaused = true;
        elapsedTime = 0;
    }

    public ArrayList<ArrayList<Integer>> getGuessHistory() {
        return board.getGuesses();
    }

    /**
     * The attempt is added before saving, so the save holds the latest guess. A win sets the
     * secret to the guess (this is how HARD gets one), marks a PRACTICE level complete, stops the
     * clock, updates stats and then deletes the save just written.
     */
    public ArrayList<MatchResult> submitGuess(ArrayList<Integer> codeGuess) {
        ArrayList<MatchResult> feedback;
        // Compute feedback for sent guess
        if (board.difficulty == GameMode.HARD) {
            feedback = pickHardFeedback(codeGuess);
        } else {
            feedback = computeStandardFeedback(codeGuess);
        }

        boolean allFullMatches = true;

        for (MatchResult f : feedback) {
            if (f != MatchResult.FULL_MATCH) {
                allFullMatches = false;
            }
        }

        solved = allFullMatches;
        board.addAttempt(codeGuess, feedback);

        // Process further
        if (solved) {
            board.setSecretCode(codeGuess);
            saveGame();

            if (board.difficulty == GameMode.PRACTICE) {
                completedLevels.set(levelIndex, true);
                GameSettings.instance.saveLevels(completedLevels);
            }

            stopTimer();
            updateStats(true);
            clearSavedGame();
        } else {
            saveGame();
        }

        // This also runs after a win, when stopTimer does nothing because the timer is already
        // paused. A lost HARD game's stats are written by recordLoss, not here.
        if (isOutOfGuesses()) {
            stopTimer();
            clearSavedGame();
        }

        return feedback;
    }

    public ArrayList<ArrayList<MatchResult>> getFeedbackHistory() {
        return board.getFeedbacks();
    }

    public boolean allowsRepeats() {
        return this.board.allowRepeats;
    }

    public int getCodeLength() {
        return this.board.codeSize;
    }

    /**
     * While the timer runs, the live span is re-read from the clock. A total below zero or above
     * 30 * 60 * 1000000 resets both the stored and the live part to zero.
     */
    public long getElapsedTime() {
        if (!timerPaused) {
            elapsedTime = TimeUtils.timeSinceMillis(startTime);
        }
        long total = board.elapsedTime + elapsedTime;

        if (total < 0 || total > 30 * 60 * 1000000L) {
            board.elapsedTime = 0;
            elapsedTime = 0;
            total = 0;
        }
        return total;
    }

    public GameMode getMode() {
        return this.board.difficulty;
    }

    /**
     * PRACTICE adds a 1-based level number: index 0 gives "Practice 1".
     */
    public String getModeLabel() {
        String label = board.difficulty.toString();

        if (board.difficulty == GameMode.PRACTICE) {
            label = label + " " + (levelIndex + 1);
        }

        return label;
    }

    public int getGuessCount() {
        return this.board.getGuesses().size();
    }

    public int getColorCount() {
        return this.board.colorCount;
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public boolean isFinished() {
        return this.isSolved() || this.isGaveUp() || this.isOutOfGuesses();
    }

    public boolean isOutOfGuesses() {
        return this.board.getGuesses().size() >= this.board.maxAttempts;
    }

    public boolean isSolved() {
        return solved;
    }

    public boolean isGaveUp() {
        return gaveUp;
    }

    public void recordLoss() {
        updateStats(false);
    }

    /**
     * A resumed board keeps its loaded secret, history and time; only the flag is cleared, so the
     * next restart makes a fresh game. Otherwise HARD refills its candidates and resets its
     * secret, other modes draw a random secret, and time and history are cleared.
     */
    public void restart() {
        ArrayList<Integer> codeSecret;

        if (!resumed) {
            if (board.difficulty == GameMode.HARD) {
                board.initCandidates();
                board.resetSecretCode();
            } else {
                codeSecret = new ArrayList<>(board.codeSize);

                if (board.allowRepeats) {
                    for (int i = 0; i < board.codeSize; i++) {
                        // nextInt(colorCount) + 1 spans 1..colorCount, for example 1 to 6 with 6
                        // colors.
                        codeSecret.add(random.nextInt(board.colorCount) + 1);
                    }
                } else {
                    // A non-repeating code is the first codeSize colors of a shuffled 1..colorCount,
                    // so codeSize must not exceed colorCount. Arrays.asList is backed by colorPool,
                    // so the shuffle reorders that array itself.
                    initColorPool();
                    List<Integer> pool = Arrays.asList(colorPool);
                    Collections.shuffle(pool);

                    for (int i = 0; i < board.codeSize; i++) {
                        codeSecret.add(pool.get(i));
                    }
                }

                board.setSecretCode(codeSecret);
            }

            board.elapsedTime = 0;
            board.initHistory();
        }

        resumed = false;
        resetTimer();
        startTimer();
        saveGame();
    }

    /**
     * HARD reveals the first remaining candidate, which matches every feedback given. Clearing the
     * save means a given-up game cannot be resumed.
     */
    public ArrayList<Integer> giveUp() {
        stopTimer();
        gaveUp = true;

        if (board.difficulty == GameMode.HARD) {
            ArrayList<Integer> possible = board.getCandidates();
            board.setSecretCode(CodeCatalog.instance.getCodes().get(possible.get(0)));
        }

        clearSavedGame();
        return board.getSecretCode();
    }

    /**
     * PRACTICE boards come from their level config and are never written.
     */
    public void saveGame() {
        if (getMode() != GameMode.PRACTICE) {
            GameSettings.instance.saveGameState(board);
        }
    }

    /**
     * Does nothing on a finished game or a running timer, so a second call does not move
     * startTime.
     */
    public void startTimer() {
        if (!isFinished() && timerPaused) {
            timerPaused = false;
            startTime = TimeUtils.millis();
        }
    }

    /**
     * Adds elapsedTime as last refreshed by getElapsedTime; it does not read the clock itself.
     */
    public void stopTimer() {
        if (!timerPaused) {
            timerPaused = true;
            board.elapsedTime += elapsedTime;
            elapsedTime = 0;
        }
    }
}
