/*
 * create must fill assets and batch before setScreen, because the first screen is handed this
 * object and reads both public fields; every later screen shares the same pair. dispose lets Game
 * hide the current screen first, then frees the batch and the asset manager. The host methods only
 * write their arguments to the application log under TAG, and isReminderAllowed always answers
 * true.
 */
package com.alnora.mastermind;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.alnora.mastermind.screens.SplashScreen;

/**
 * The application: it owns the asset manager and the sprite batch that every screen shares, and
 * opens the splash screen, which loads the assets and then shows the main menu.
 * The rating page, messages, the reminder and the result log are services of the phone host. Here
 * they are stand-ins that write what they are given to the log.
 */
public class MasterMindGame extends Game {
    private static final String TAG = "MasterMindGame";
    public AssetManager assets;
    public SpriteBatch batch;

    @Override
    public void create() {
        assets = new AssetManager();
        batch = new SpriteBatch();
        // Comes last because setScreen calls show on the new screen at once, and that screen needs
        // the fields above.
        setScreen(new SplashScreen(this));
    }

    @Override
    public void dispose() {
        // The current screen is hidden before the batch and assets it draws with are freed.
        super.dispose();
        batch.dispose();
        assets.dispose();
    }

    /** Stand-in for the store's rating page. */
    public void openRatingPage() {
        Gdx.app.log(TAG, "Rating page requested");
    }

    /** Stand-in for the phone's toast message. */
    public void showMessage(final String message) {
        Gdx.app.log(TAG, "Message: " + message);
    }

    /** Stand-in for the play reminder. */
    public void showReminder() {
        Gdx.app.log(TAG, "Reminder shown");
    }

    /** Stand-in: the logged reminder counts as shown. */
    public boolean isReminderAllowed() {
        return true;
    }

    /** Stand-in for the result analytics. */
    public void logGameResult(final String mode, final String configuration, final String result, final int guesses,
                              final long elapsed, final boolean numbers, final boolean sound) {
        Gdx.app.log(TAG, "Result " + result + ": mode " + mode + ", configuration " + configuration + ", guesses " + guesses
                + ", time " + elapsed + " ms, numbers " + numbers + ", sound " + sound);
    }
}
