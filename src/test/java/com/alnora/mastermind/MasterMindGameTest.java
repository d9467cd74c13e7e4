/*
 * Boots the game through the splash screen and checks that each main menu button is present and
 * visible.
 */
package com.alnora.mastermind;

import org.junit.jupiter.api.Test;

import static com.alnora.mastermind.Headless.button;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MasterMindGameTest {
    @Test
    void startsThroughTheSplashToTheMainMenu() {
        Headless.start();
        for (final String text : new String[]{"PRACTICE", "PLAY", "HARD MODE", "Statistics", "How to Play?", "Rate Game"}) {
            // button throws when no such text shows, so a missing button fails the test as well.
            assertTrue(button(text).isVisible(), text);
        }
    }
}
