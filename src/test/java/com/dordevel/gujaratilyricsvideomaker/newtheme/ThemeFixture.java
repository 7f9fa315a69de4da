/*
 * Base class for the theme tests, which shares their inputs and their ways of moving time. Before
 * each test it lays down the editor inputs through EditorFixture and points tone at tone.m4a under
 * the files directory. It also makes every MediaPlayer source prepare as a 2000 ms track and
 * spaces Choreographer frames 16 ms apart. Subclasses move time with idle, which only moves the
 * fake clock, and with waitFor, which also sleeps in real time.
 */
package com.dordevel.gujaratilyricsvideomaker.newtheme;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dordevel.gujaratilyricsvideomaker.EditorFixture;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The editor chain's inputs (EditorFixture: photos, lyrics, a 2 s tone, the preferences), a player
 * Robolectric can prepare for any source, and the looper steps the theme tests share. The photos
 * are written as real JPEGs, so tests built on this need native graphics.
 */
public abstract class ThemeFixture {
    protected Application app;
    protected File tone;

    @Before
    public void makeInputs() throws Exception {
        app = RuntimeEnvironment.getApplication();
        EditorFixture.setUp(app);
        tone = new File(app.getFilesDir(), "tone.m4a");
        // MediaInfo(2000, 0) gives every source a 2000 ms duration and no preparation delay,
        // whatever the file holds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The lyrics animate for ever; frames at a screen's pace rather than Robolectric's 1 ms.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /**
     * Moves the fake clock on by millis and runs every main-looper task due within that span.
     */
    public static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** For work done on other threads and reported on the main looper, e.g. an FFmpeg run. */
    public static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        // Converts millis to nanoseconds, so 30000 ms becomes a 30,000,000,000 ns deadline.
        long deadline = System.nanoTime() + millis * 1_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            idle(50);
            Thread.sleep(10);
        }
        // A condition still false at the deadline fails the test here.
        assertTrue(done.getAsBoolean());
    }
}
