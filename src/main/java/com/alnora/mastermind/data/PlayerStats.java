package com.alnora.mastermind.data;

public class PlayerStats {
    public int wins;
    public int losses;
    public long startTime;
    public long endTime;
    public float bestScore;
    public float averageScore;
    public int attempts;
    public int hits;
    public int streak;

    /**
     * Package-private, so only classes in com.alnora.mastermind.data can create instances.
     */
    PlayerStats() {
    }
}
