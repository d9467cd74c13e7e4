/*
 * Peg feedback levels, each carrying the integer code that GameState writes and reads back.
 */
package com.alnora.mastermind.data;

public enum MatchResult {
    NO_MATCH(0),
    PARTIAL_MATCH(1),
    FULL_MATCH(2);

    final int value;

    MatchResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
