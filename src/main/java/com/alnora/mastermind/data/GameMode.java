/*
 * Lists the three play modes, each carrying the display label that toString returns.
 */
package com.alnora.mastermind.data;

public enum GameMode {
    PRACTICE("Practice"),
    STANDARD("Standard Game"),
    HARD("Hard Mode");

    final String label;

    GameMode(String name) {
        this.label = name;
    }

    @Override
    public String toString() {
        return label;
    }
}
