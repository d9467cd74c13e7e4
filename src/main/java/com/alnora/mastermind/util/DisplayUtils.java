/*
 * Stateless helpers: clearing the colour buffer to opaque white, formatting a duration in
 * milliseconds, and copying a list into a new ArrayList that holds the same element objects.
 */
package com.alnora.mastermind.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DisplayUtils {
    private DisplayUtils() {
    }

    public static void clearScreen() {
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Milliseconds as "mm:ss", with the hours in front once there are any: 75000 gives "01:15",
     * 3723000 gives "1:02:03".
     */
    public static String formatTime(final long millis) {
        final long seconds = millis / 1000;
        // Minutes are taken mod 60 so that whole hours move to the prefix: 3723 seconds give 02:03
        // here.
        final String time = String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60 % 60, seconds % 60);
        // Hours are neither padded nor capped: 36000000 ms gives 10:00:00.
        return seconds < 3600 ? time : seconds / 3600 + ":" + time;
    }

    public static <T> ArrayList<T> copy(final List<T> list) {
        return new ArrayList<>(list);
    }
}
