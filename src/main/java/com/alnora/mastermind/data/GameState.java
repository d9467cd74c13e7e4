/*
 * Holds one game's settings and progress: difficulty, code length, color count, attempt limit and
 * repeat rule, the secret code, each guess with its per-peg feedback, and a list of candidate code
 * indices. It converts to and from libGDX JSON, where each enum becomes an integer. The guesses
 * and feedbacks are each flattened into one integer array, which read splits back into rows of
 * codeSize. The settings constructor starts empty history and candidates, and the secret code
 * stays unset until setSecretCode or resetSecretCode is called.
 */
package com.alnora.mastermind.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.alnora.mastermind.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class GameState implements Json.Serializable {

    GameMode difficulty;
    public int codeSize;
    public int colorCount;
    int maxAttempts;
    public boolean allowRepeats;
    private ArrayList<ArrayList<Integer>> guesses;
    private ArrayList<ArrayList<MatchResult>> feedbacks;
    private ArrayList<Integer> secretCode;
    long elapsedTime;
    private ArrayList<Integer> candidates;

    /**
     * Leaves every field unset; read fills them all when the state is restored from JSON.
     */
    public GameState() {
    }

    GameState(GameMode difficulty, int codeSize, int colorCount, int maxAttempts, boolean allowRepeats) {
        this.difficulty = difficulty;
        this.codeSize = codeSize;
        this.colorCount = colorCount;
        this.maxAttempts = maxAttempts;
        this.allowRepeats = allowRepeats;
        this.elapsedTime = 0;

        // secretCode is not set here, so it stays null, and write then emits an empty sc array.
        initHistory();
        initCandidates();
    }

    /**
     * Returns the stored list itself, as the other getters do, so callers that change it change
     * this state.
     */
    ArrayList<Integer> getCandidates() {
        return candidates;
    }

    void setSecretCode(ArrayList<Integer> codeList) {
        this.secretCode = DisplayUtils.copy(codeList);
    }

    void addAttempt(ArrayList<Integer> guess, ArrayList<MatchResult> evaluation) {
        guesses.add(DisplayUtils.copy(guess));
        feedbacks.add(DisplayUtils.copy(evaluation));
    }

    public ArrayList<ArrayList<Integer>> getGuesses() {
        return guesses;
    }

    ArrayList<ArrayList<MatchResult>> getFeedbacks() {
        return feedbacks;
    }

    ArrayList<Integer> getSecretCode() {
        return secretCode;
    }

    void initCandidates() {
        candidates = new ArrayList<>();
        // Only HARD starts with the catalog indices. Other modes keep an empty list.
        if (difficulty == GameMode.HARD) {
            candidates.addAll(CodeCatalog.instance.getIndices());
        }
    }

    void initHistory() {
        guesses = new ArrayList<>();
        feedbacks = new ArrayList<>();
    }

    void resetSecretCode() {
        secretCode = new ArrayList<>();
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Any gt other than 0 or 2 falls back to STANDARD, so write's value 1 and unknown values
        // both load as STANDARD.
        int gt = jsonData.getInt("gt");
        switch (gt) {
            case 0:
                difficulty = GameMode.PRACTICE;
                break;
            default:
                difficulty = GameMode.STANDARD;
                break;
            case 2:
                difficulty = GameMode.HARD;
                break;
        }
        // codeSize must be read before apc and ape, since it sets the row length used to split
        // them.
        codeSize = jsonData.getInt("cs");
        colorCount = jsonData.getInt("np");
        maxAttempts = jsonData.getInt("mna");
        // Only 1 counts as repeats allowed; write emits ar as the text "1" or "0".
        allowRepeats = jsonData.getInt("ar") == 1;
        elapsedTime = jsonData.getLong("et");

        secretCode = new ArrayList<>();
        int[] sc = jsonData.get("sc").asIntArray();
        for (int i : sc) {
            secretCode.add(i);
        }

        guesses = new ArrayList<>();
        int[] ascArray = jsonData.get("apc").asIntArray();
        // Example: with codeSize 4, twelve stored values give three guesses, starting at offsets
        // 0, 4 and 8.
        for (int i = 0; i < ascArray.length; i += codeSize) {
            int[] att = Arrays.copyOfRange(ascArray, i, i + codeSize);
            ArrayList<Integer> aList = new ArrayList<>();
            for (int part : att) {
                aList.add(part);
            }
            guesses.add(aList);
        }
        feedbacks = new ArrayList<>();
        int[] apeArray = jsonData.get("ape").asIntArray();
        for (int i = 0; i < apeArray.length; i += codeSize) {
            int[] att = Arrays.copyOfRange(apeArray, i, i + codeSize);
            ArrayList<MatchResult> aList = new ArrayList<>();
            for (int part : att) {
                // 0 is NO_MATCH, 1 is PARTIAL_MATCH and any other value is FULL_MATCH, matching
                // the value field that write emits.
                aList.add(part == 0 ? MatchResult.NO_MATCH : part == 1 ? MatchResult.PARTIAL_MATCH : MatchResult.FULL_MATCH);
            }
            feedbacks.add(aList);
        }
        candidates = new ArrayList<>();
        int[] aacArray = jsonData.get("aaci").asIntArray();
        for (int i : aacArray) {
            candidates.add(i);
        }
    }

    @Override
    public void write(Json json) {
        // These codes must stay in step with the switch in read.
        switch (difficulty) {
            case PRACTICE:
                json.writeValue("gt", 0);
                break;
            case STANDARD:
                json.writeValue("gt", 1);
                break;
            case HARD:
                json.writeValue("gt", 2);
                break;
        }
        json.writeValue("cs", codeSize);
        json.writeValue("np", colorCount);
        json.writeValue("mna", maxAttempts);
        json.writeValue("ar", allowRepeats ? "1" : "0");
        json.writeValue("et", elapsedTime);
        // secret code
        json.writeArrayStart("sc");
        // A null list is written as an empty array, which read turns back into an empty list
        // rather than null.
        if (secretCode != null) {
            for (Integer i : this.secretCode) {
                json.writeValue(i);
            }
        }
        json.writeArrayEnd();
        // guessed peg colors, flattened
        json.writeArrayStart("apc");
        if (guesses != null) {
            for (ArrayList<Integer> a : guesses) {
                for (Integer i : a) {
                    json.writeValue(i);
                }
            }
        }
        json.writeArrayEnd();
        // peg evaluations, flattened
        json.writeArrayStart("ape");
        if (feedbacks != null) {
            for (ArrayList<MatchResult> a : feedbacks) {
                for (MatchResult r : a) {
                    json.writeValue(r.value);
                }
            }
        }
        json.writeArrayEnd();
        // candidate code indices
        json.writeArrayStart("aaci");
        if (candidates != null) {
            for (Integer i : candidates) {
                json.writeValue(i);
            }
        }
        json.writeArrayEnd();
    }
}
