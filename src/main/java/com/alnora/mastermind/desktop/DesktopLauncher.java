/*
 * Builds an LWJGL3 window configuration with a title and a 540 by 960 window, then hands a new
 * MasterMindGame to the backend, which runs it until the window closes.
 */
package com.alnora.mastermind.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.alnora.mastermind.MasterMindGame;

/**
 * Starts the game in a portrait desktop window on libGDX's LWJGL3 backend.
 */
public class DesktopLauncher {
    public static void main(final String[] args) {
        final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("MasterMind");
        config.setWindowedMode(540, 960);
        new Lwjgl3Application(new MasterMindGame(), config);
    }
}
