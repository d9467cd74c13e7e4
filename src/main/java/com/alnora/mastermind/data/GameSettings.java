/*
 * Holds the player's settings, saved games, stats and level progress in memory and mirrors them to
 * libGDX Preferences. Every key and value is Base64-encoded before it is stored, and each write is
 * flushed at once. Setters and save methods return early when the value or its JSON is unchanged.
 * loadSettings must run first: it fills the fields and the cached JSON strings, which loadGame,
 * loadStats and loadLevels then parse instead of reading Preferences again. The clear methods
 * store an empty string, which loadSettings reads back as absent.
 */
package com.alnora.mastermind.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.alnora.mastermind.MasterMindGame;

import java.util.ArrayList;
import java.util.Collections;

public class GameSettings {
    /**
     * Created when the class is first used, so Gdx.app must already exist for preferences to be
     * opened.
     */
    public static final GameSettings instance = new GameSettings();
    /**
     * Null when opening failed; every read and write checks for that.
     */
    private Preferences preferences;

    private boolean standardHelpEnabled;
    private boolean practiceHelpEnabled;
    private boolean hardHelpEnabled;
    private boolean soundEnabled;
    private boolean showNumbers;
    private boolean allowRepeats;

    private int codeLength;
    private int colorCount;
    private int playCount;

    /**
     * Last saved JSON of each record, where empty means none. The save methods compare against
     * these to skip identical writes, and the load methods parse them.
     */
    private String standardGameJson;
    private String hardGameJson;
    private String statsJson;
    private String levelsJson;
    private long reminderTime;

    /**
     * Default constructor
     */
    private GameSettings() {
        // If this throws, preferences stays null. Writes are then skipped and reads use an empty
        // value, so loadSettings falls back to its defaults.
        try {
            this.preferences = Gdx.app.getPreferences(MasterMindGame.class.getSimpleName());
        } catch (Exception ignored) {

        }
    }

    private String decode(String encoded) {
        return Base64Coder.decodeString(encoded);
    }

    /**
     * Encodes the key the same way readSetting does, so both find the same entry. With no
     * preferences the write is dropped, and only the in-memory field the caller already set keeps
     * the value.
     */
    private void writeSetting(String key, String value) {
        key = encode(key);
        value = encode(value);

        if (this.preferences != null) {
            this.preferences.putString(key, value);
            this.preferences.flush();
        }
    }

    private String encode(String value) {
        return Base64Coder.encodeString(value);
    }

    /**
     * Looks up the encoded key and decodes the stored text. A missing preferences object gives an
     * empty string, which loadSettings treats as unset.
     */
    private String readSetting(String key) {
        key = encode(key);
        String value = this.preferences != null ? this.preferences.getString(key) : "";
        return decode(value);
    }

    /**
     * Parses the level's JSON from LevelData.levelConfigs. An index past the end, a negative index
     * or bad JSON gives null, which startLevel turns into a default practice board.
     */
    GameState loadLevel(int level) {
        GameState levelState = null;
        try {
            if (LevelData.levelConfigs.length > level) {
                String uiLayout = LevelData.levelConfigs[level];
                Json json = new Json();
                levelState = json.fromJson(GameState.class, uiLayout);
            }
        } catch (Exception ignored) {
        }

        return levelState;
    }

    /**
     * Parses the cached JSON for STANDARD or HARD. PRACTICE, an empty cache or bad JSON gives
     * null, and the caller then builds a new board.
     */
    GameState loadGame(GameMode mode) {
        GameState gameState = null;
        try {
            String gameStateDB = "";

            switch (mode) {
                case STANDARD:
                    gameStateDB = this.standardGameJson;
                    break;
                case HARD:
                    gameStateDB = this.hardGameJson;
                    break;
            }

            if (gameStateDB != null && !gameStateDB.isEmpty()) {
                Json json = new Json();
                gameState = json.fromJson(GameState.class, gameStateDB);
            }
        } catch (Exception ignored) {
        }

        return gameState;
    }

    public void clearStats() {
        this.statsJson = "";
        writeSetting("xxmfw", this.statsJson);
    }

    public void setReminderTime(long value) {
        if (this.reminderTime == value) {
            return;
        }

        this.reminderTime = value;
        writeSetting("skdyg", String.valueOf(value));
    }

    /**
     * Serializes the board and stores it under its mode's key only when the JSON differs from the
     * cached copy; PRACTICE boards are not stored.
     */
    void saveGameState(GameState gameState) {
        Json json = new Json();
        String gameStateDB = json.toJson(gameState);
        String key;
        String value;

        switch (gameState.difficulty) {
            case STANDARD:
                if (this.standardGameJson != null && this.standardGameJson.equals(gameStateDB)) {
                    return;
                }

                this.standardGameJson = gameStateDB;
                key = "olrxg";
                value = this.standardGameJson;
                break;
            case HARD:
                if (this.hardGameJson != null && this.hardGameJson.equals(gameStateDB)) {
                    return;
                }

                this.hardGameJson = gameStateDB;
                key = "mu1ys";
                value = this.hardGameJson;
                break;
            default:
                return;
        }

        writeSetting(key, value);
    }

    void saveStats(PlayerStats stats) {
        Json json = new Json();
        String statsDB = json.toJson(stats);

        if (this.statsJson != null && this.statsJson.equals(statsDB)) {
            return;
        }

        this.statsJson = statsDB;
        writeSetting("xxmfw", this.statsJson);
    }

    void saveLevels(ArrayList<Boolean> isCompleted) {
        Json json = new Json();
        String levelsDB = json.toJson(isCompleted);

        if (this.levelsJson != null && this.levelsJson.equals(levelsDB)) {
            return;
        }

        this.levelsJson = levelsDB;
        writeSetting("tpfqz", this.levelsJson);
    }

    public void setAllowRepeats(boolean allowRepeats) {
        if (this.allowRepeats == allowRepeats) {
            return;
        }
        this.allowRepeats = allowRepeats;
        writeSetting("vlvrq", String.valueOf(allowRepeats));
    }

    /**
     * Empties both the cache and the stored value, so loadGame and the next loadSettings both see
     * no HARD save.
     */
    void clearHardGame() {
        this.hardGameJson = "";
        writeSetting("mu1ys", this.hardGameJson);
    }

    /**
     * Like the other setters, it returns early when the value is unchanged, so repeated calls do
     * not rewrite preferences; the number is stored as decimal text.
     */
    public void setCodeLength(int codeLength) {
        if (this.codeLength == codeLength) {
            return;
        }
        this.codeLength = codeLength;
        writeSetting("r0q73", String.valueOf(this.codeLength));
    }

    public void setHardHelpEnabled(boolean hardHelpEnabled) {
        if (this.hardHelpEnabled == hardHelpEnabled) {
            return;
        }
        this.hardHelpEnabled = hardHelpEnabled;
        writeSetting("6kkza", String.valueOf(this.hardHelpEnabled));
    }

    public void clearStandardGame() {
        this.standardGameJson = "";
        writeSetting("olrxg", this.standardGameJson);
    }

    public void setColorCount(int colorCount) {
        if (this.colorCount == colorCount) {
            return;
        }

        this.colorCount = colorCount;
        writeSetting("41agl", String.valueOf(this.colorCount));
    }

    public void setPracticeHelpEnabled(boolean practiceHelpEnabled) {
        if (this.practiceHelpEnabled == practiceHelpEnabled) {
            return;
        }

        this.practiceHelpEnabled = practiceHelpEnabled;
        writeSetting("7omh8", String.valueOf(this.practiceHelpEnabled));
    }

    public boolean isAllowRepeats() {
        return this.allowRepeats;
    }

    public void setStandardHelpEnabled(boolean standardHelpEnabled) {
        if (this.standardHelpEnabled == standardHelpEnabled) {
            return;
        }

        this.standardHelpEnabled = standardHelpEnabled;
        writeSetting("lefmr", String.valueOf(this.standardHelpEnabled));
    }

    public void setPlayCount(int playCount) {
        if (this.playCount == playCount) {
            return;
        }

        this.playCount = playCount;
        writeSetting("26kq2", String.valueOf(this.playCount));
    }

    public void setShowNumbers(boolean showNumbers) {
        if (this.showNumbers == showNumbers) {
            return;
        }

        this.showNumbers = showNumbers;
        writeSetting("ghfct", String.valueOf(this.showNumbers));
    }

    int getCodeLength() {
        return this.codeLength;
    }

    /**
     * If parsing the cached JSON throws, the new PlayerStats made above is kept. If parsing yields
     * null, a fresh one is made and saved, so the caller gets a non-null object.
     */
    public PlayerStats loadStats() {
        PlayerStats stats = new PlayerStats();
        try {
            Json json = new Json();
            stats = json.fromJson(PlayerStats.class, this.statsJson);
        } catch (Exception ignored) {
        }

        if (stats == null) {
            stats = new PlayerStats();
            saveStats(stats);
        }

        return stats;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        if (this.soundEnabled == soundEnabled) {
            return;
        }

        this.soundEnabled = soundEnabled;
        writeSetting("a73pu", String.valueOf(this.soundEnabled));
    }

    public boolean isHardHelpEnabled() {
        return this.hardHelpEnabled;
    }

    public boolean isPracticeHelpEnabled() {
        return this.practiceHelpEnabled;
    }

    public boolean isStandardHelpEnabled() {
        return this.standardHelpEnabled;
    }

    public long getReminderTime() {
        return this.reminderTime;
    }

    int getColorCount() {
        return colorCount;
    }

    public int getPlayCount() {
        return this.playCount;
    }

    public boolean isShowNumbers() {
        return this.showNumbers;
    }

    public boolean isSoundEnabled() {
        return this.soundEnabled;
    }

    /**
     * Returns one flag per level config. A stored list of another length, for example 10 flags
     * against 12 configs, is replaced by 12 falses and saved, which drops earlier progress.
     * Unreadable JSON leaves the empty list, which is reset the same way.
     */
    public ArrayList<Boolean> loadLevels() {
        ArrayList<Boolean> isCompleted = new ArrayList<>();

        try {
            Json json = new Json();
            isCompleted = json.fromJson(ArrayList.class, Boolean.class, this.levelsJson);
        } catch (Exception ignored) {
        }

        if (isCompleted == null || isCompleted.size() != LevelData.levelConfigs.length) {
            isCompleted = new ArrayList<>(Collections.nCopies(LevelData.levelConfigs.length, false));
            saveLevels(isCompleted);
        }

        return isCompleted;
    }

    /**
     * Must run before the getters report stored values. Unset keys take defaults: the help of each
     * mode, sound and repetitions on; numbers off; code length 4; 6 colours; reminder time and play
     * count 0.
     */
    public void loadSettings() {
        String standardHelpEnabled = readSetting("lefmr");
        String practiceHelpEnabled = readSetting("7omh8");
        String hardHelpEnabled = readSetting("6kkza");
        String soundEnabled = readSetting("a73pu");
        String showNumbers = readSetting("ghfct");
        String allowRepeats = readSetting("vlvrq");
        String codeLength = readSetting("r0q73");
        String colorCount = readSetting("41agl");
        String gameState = readSetting("olrxg");
        String hardMode = readSetting("mu1ys");
        String stats = readSetting("xxmfw");
        String levels = readSetting("tpfqz");
        String reminderTime = readSetting("skdyg");
        String playCount = readSetting("26kq2");

        // An empty value means unset and takes the default. Boolean.valueOf turns any text other
        // than "true" (ignoring case) into false.
        this.standardHelpEnabled = standardHelpEnabled != null && !standardHelpEnabled.isEmpty() ? Boolean.valueOf(standardHelpEnabled) : true;
        this.practiceHelpEnabled = practiceHelpEnabled != null && !practiceHelpEnabled.isEmpty() ? Boolean.valueOf(practiceHelpEnabled) : true;
        this.hardHelpEnabled = hardHelpEnabled != null && !hardHelpEnabled.isEmpty() ? Boolean.valueOf(hardHelpEnabled) : true;
        this.soundEnabled = soundEnabled != null && !soundEnabled.isEmpty() ? Boolean.valueOf(soundEnabled) : true;
        this.showNumbers = showNumbers != null && !showNumbers.isEmpty() ? Boolean.valueOf(showNumbers) : false;
        this.allowRepeats = allowRepeats != null && !allowRepeats.isEmpty() ? Boolean.valueOf(allowRepeats) : true;
        this.codeLength = codeLength != null && !codeLength.isEmpty() ? Integer.valueOf(codeLength) : 4;
        this.colorCount = colorCount != null && !colorCount.isEmpty() ? Integer.valueOf(colorCount) : 6;
        // The saved-game, stats and levels JSON stay as text here and are parsed only when
        // loadGame, loadStats or loadLevels runs.
        this.standardGameJson = gameState != null && !gameState.isEmpty() ? gameState : "";
        this.hardGameJson = hardMode != null && !hardMode.isEmpty() ? hardMode : "";
        this.statsJson = stats != null && !stats.isEmpty() ? stats : "";
        this.levelsJson = levels != null && !levels.isEmpty() ? levels : "";
        this.reminderTime = reminderTime != null && !reminderTime.isEmpty() ? Long.valueOf(reminderTime) : 0;
        this.playCount = playCount != null && !playCount.isEmpty() ? Integer.valueOf(playCount) : 0;
    }
}
