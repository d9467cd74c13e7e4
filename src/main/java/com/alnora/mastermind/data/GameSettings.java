package com.alnora.mastermind.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.alnora.mastermind.MasterMindGame;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Singleton that keeps an in-memory copy of every setting. Each change is written through to
 * libGDX Preferences, with key and value Base64-encoded. Setters and save methods skip the write
 * when the value is unchanged.
 */
public class GameSettings {
    public static final GameSettings instance = new GameSettings();
    private Preferences m_prefs;

    private boolean hapticsEnabled;
    private boolean musicEnabled;
    private boolean hintsEnabled;
    private boolean animationsEnabled;
    private boolean darkTheme;
    private boolean confirmQuit;

    private int codeLength;
    private int maxGuesses;
    private int unlockedLevel;

    private String standardGameJson;
    private String hardGameJson;
    private String statsJson;
    private String levelsJson;
    private long bestTime;

    /**
     * Default constructor
     */
    private GameSettings() {
        // If this throws, m_prefs stays null. Writes are then skipped and reads use an empty
        // value, so loadSettings falls back to its defaults.
        try {
            this.m_prefs = Gdx.app.getPreferences(MasterMindGame.class.getSimpleName());
        } catch (Exception ignored) {

        }
    }

    private String decode(String encoded) {
        return Base64Coder.decodeString(encoded);
    }

    /**
     * Flushed on every write, so each change is stored immediately.
     */
    private void writeSetting(String key, String value) {
        key = encode(key);
        value = encode(value);

        if (this.m_prefs != null) {
            this.m_prefs.putString(key, value);
            this.m_prefs.flush();
        }
    }

    private String encode(String value) {
        return Base64Coder.encodeString(value);
    }

    private String readSetting(String key) {
        // Keys are encoded the same way as in writeSetting, so the lookup finds the stored entry.
        key = encode(key);
        String value = this.m_prefs != null ? this.m_prefs.getString(key) : "";
        return decode(value);
    }

    /**
     * Returns null when the index is out of range or the config fails to parse. A negative index
     * throws, and that is caught too.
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
     * Null means start fresh. That happens when the mode has no saved JSON, when the JSON fails to
     * parse, or for PRACTICE, which has no slot.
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

    public void setBestTime(long value) {
        if (this.bestTime == value) {
            return;
        }

        this.bestTime = value;
        writeSetting("skdyg", String.valueOf(value));
    }

    void saveGameState(GameState gameState) {
        Json json = new Json();
        String gameStateDB = json.toJson(gameState);
        String key;
        String value;

        // Only STANDARD and HARD have a storage slot. Any other mode is ignored.
        switch (gameState.difficulty) {
            case STANDARD:
                // Skips the write when the JSON matches the cached copy.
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

    public void setConfirmQuit(boolean confirmQuit) {
        if (this.confirmQuit == confirmQuit) {
            return;
        }
        this.confirmQuit = confirmQuit;
        writeSetting("vlvrq", String.valueOf(confirmQuit));
    }

    void clearHardGame() {
        // An empty value makes loadGame return null, so the next HARD game starts fresh.
        // clearStandardGame works the same way for STANDARD.
        this.hardGameJson = "";
        writeSetting("mu1ys", this.hardGameJson);
    }

    public void setCodeLength(int codeLength) {
        if (this.codeLength == codeLength) {
            return;
        }
        this.codeLength = codeLength;
        writeSetting("r0q73", String.valueOf(this.codeLength));
    }

    public void setHintsEnabled(boolean hintsEnabled) {
        if (this.hintsEnabled == hintsEnabled) {
            return;
        }
        this.hintsEnabled = hintsEnabled;
        writeSetting("6kkza", String.valueOf(this.hintsEnabled));
    }

    public void clearStandardGame() {
        this.standardGameJson = "";
        writeSetting("olrxg", this.standardGameJson);
    }

    public void setMaxGuesses(int maxGuesses) {
        if (this.maxGuesses == maxGuesses) {
            return;
        }

        this.maxGuesses = maxGuesses;
        writeSetting("41agl", String.valueOf(this.maxGuesses));
    }

    public void setMusicEnabled(boolean musicEnabled) {
        if (this.musicEnabled == musicEnabled) {
            return;
        }

        this.musicEnabled = musicEnabled;
        writeSetting("7omh8", String.valueOf(this.musicEnabled));
    }

    public boolean isConfirmQuit() {
        return this.confirmQuit;
    }

    public void setHapticsEnabled(boolean hapticsEnabled) {
        if (this.hapticsEnabled == hapticsEnabled) {
            return;
        }

        this.hapticsEnabled = hapticsEnabled;
        writeSetting("lefmr", String.valueOf(this.hapticsEnabled));
    }

    public void setUnlockedLevel(int levelNum) {
        if (this.unlockedLevel == levelNum) {
            return;
        }

        this.unlockedLevel = levelNum;
        writeSetting("26kq2", String.valueOf(this.unlockedLevel));
    }

    public void setDarkTheme(boolean darkTheme) {
        if (this.darkTheme == darkTheme) {
            return;
        }

        this.darkTheme = darkTheme;
        writeSetting("ghfct", String.valueOf(this.darkTheme));
    }

    int getCodeLength() {
        return this.codeLength;
    }

    /**
     * Always returns non-null. If parsing throws, the fresh instance is returned without being
     * saved. If parsing gives null, a new instance replaces it and is written back.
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

    public void setAnimationsEnabled(boolean animationsEnabled) {
        if (this.animationsEnabled == animationsEnabled) {
            return;
        }

        this.animationsEnabled = animationsEnabled;
        writeSetting("a73pu", String.valueOf(this.animationsEnabled));
    }

    public boolean isHintsEnabled() {
        return this.hintsEnabled;
    }

    public boolean isMusicEnabled() {
        return this.musicEnabled;
    }

    public boolean isHapticsEnabled() {
        return this.hapticsEnabled;
    }

    public long getBestTime() {
        return this.bestTime;
    }

    int getMaxGuesses() {
        return maxGuesses;
    }

    public int getUnlockedLevel() {
        return this.unlockedLevel;
    }

    public boolean isDarkTheme() {
        return this.darkTheme;
    }

    public boolean isAnimationsEnabled() {
        return this.animationsEnabled;
    }

    public ArrayList<Boolean> loadLevels() {
        ArrayList<Boolean> isCompleted = new ArrayList<>();

        try {
            Json json = new Json();
            isCompleted = json.fromJson(ArrayList.class, Boolean.class, this.levelsJson);
        } catch (Exception ignored) {
        }

        // The list must have one entry per level config, because Game sets entries by level index.
        // On any mismatch, all progress resets to false and is saved.
        if (isCompleted == null || isCompleted.size() != LevelData.levelConfigs.length) {
            isCompleted = new ArrayList<>(Collections.nCopies(LevelData.levelConfigs.length, false));
            saveLevels(isCompleted);
        }

        return isCompleted;
    }

    /**
     * Must run before the getters report stored values. Unset keys take defaults: haptics, music,
     * hints, animations and confirmQuit on; dark theme off; code length 4; max guesses 6; best
     * time and unlocked level 0.
     */
    public void loadSettings() {
        // These keys must match the ones used by the setters and save methods.
        String hapticsEnabled = readSetting("lefmr");
        String musicEnabled = readSetting("7omh8");
        String hintsEnabled = readSetting("6kkza");
        String animationsEnabled = readSetting("a73pu");
        String darkTheme = readSetting("ghfct");
        String confirmQuit = readSetting("vlvrq");
        String codeLength = readSetting("r0q73");
        String maxGuesses = readSetting("41agl");
        String gameState = readSetting("olrxg");
        String hardMode = readSetting("mu1ys");
        String stats = readSetting("xxmfw");
        String levels = readSetting("tpfqz");
        String bestTime = readSetting("skdyg");
        String unlockedLevel = readSetting("26kq2");

        // Boolean.valueOf gives true only for "true", ignoring case. Any other stored text reads
        // as false.
        this.hapticsEnabled = hapticsEnabled != null && !hapticsEnabled.isEmpty() ? Boolean.valueOf(hapticsEnabled) : true;
        this.musicEnabled = musicEnabled != null && !musicEnabled.isEmpty() ? Boolean.valueOf(musicEnabled) : true;
        this.hintsEnabled = hintsEnabled != null && !hintsEnabled.isEmpty() ? Boolean.valueOf(hintsEnabled) : true;
        this.animationsEnabled = animationsEnabled != null && !animationsEnabled.isEmpty() ? Boolean.valueOf(animationsEnabled) : true;
        this.darkTheme = darkTheme != null && !darkTheme.isEmpty() ? Boolean.valueOf(darkTheme) : false;
        this.confirmQuit = confirmQuit != null && !confirmQuit.isEmpty() ? Boolean.valueOf(confirmQuit) : true;
        // A stored value that is not a number makes Integer.valueOf throw, and that is not caught
        // here.
        this.codeLength = codeLength != null && !codeLength.isEmpty() ? Integer.valueOf(codeLength) : 4;
        this.maxGuesses = maxGuesses != null && !maxGuesses.isEmpty() ? Integer.valueOf(maxGuesses) : 6;
        this.standardGameJson = gameState != null && !gameState.isEmpty() ? gameState : "";
        this.hardGameJson = hardMode != null && !hardMode.isEmpty() ? hardMode : "";
        this.statsJson = stats != null && !stats.isEmpty() ? stats : "";
        this.levelsJson = levels != null && !levels.isEmpty() ? levels : "";
        this.bestTime = bestTime != null && !bestTime.isEmpty() ? Long.valueOf(bestTime) : 0;
        this.unlockedLevel = unlockedLevel != null && !unlockedLevel.isEmpty() ? Integer.valueOf(unlockedLevel) : 0;
    }
}
