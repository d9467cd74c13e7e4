/*
 * Singleton table of 6^4 = 1296 codes, each a list of four colours, kept beside a list of their
 * indices 0 to 1295 in the same order. The package-private getters return the live lists, so every
 * caller in this package shares them, and both stay empty until load runs.
 */
package com.alnora.mastermind.data;

import java.util.ArrayList;

/**
 * Every possible secret of a HARD board: 4 pegs of colours 1 to 6, repeats allowed. A fresh HARD
 * board starts with all their indices as candidates, and Game removes those that disagree with
 * its answers.
 */
public class CodeCatalog {
    public static final CodeCatalog instance = new CodeCatalog();
    private static final int CODE_SIZE = 4;
    private static final int COLOR_COUNT = 6;

    private final ArrayList<ArrayList<Integer>> codes = new ArrayList<>();
    private final ArrayList<Integer> indices = new ArrayList<>();

    private CodeCatalog() {
    }

    /**
     * Builds both lists afresh, so a second call does not double them. Code i holds the digits of
     * i in base 6, each plus 1, e.g. index 7 gives 1 1 2 2.
     */
    public void load() {
        codes.clear();
        indices.clear();
        // 6^4 = 1296; Math.pow is exact for these small integers, so the cast loses nothing.
        int total = (int) Math.pow(COLOR_COUNT, CODE_SIZE);
        for (int index = 0; index < total; index++) {
            ArrayList<Integer> code = new ArrayList<>(CODE_SIZE);
            for (int rest = index, i = 0; i < CODE_SIZE; i++, rest /= COLOR_COUNT) {
                // rest % 6 is the lowest remaining digit and goes to position 0, pushing earlier
                // digits right, so the code reads most significant digit first and index order
                // matches counting order.
                code.add(0, rest % COLOR_COUNT + 1);
            }
            codes.add(code);
            indices.add(index);
        }
    }

    ArrayList<ArrayList<Integer>> getCodes() {
        return codes;
    }

    ArrayList<Integer> getIndices() {
        return indices;
    }
}
