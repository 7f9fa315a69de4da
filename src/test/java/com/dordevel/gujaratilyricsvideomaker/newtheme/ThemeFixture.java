package com.dordevel.gujaratilyricsvideomaker.newtheme;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import storage.AppPaths;
import storage.AppPreferences;

/**
 * What a theme needs before it opens, made at run time: eight photos IMAGES_PATH/0.jpg..7.jpg, a
 * two-second tone as the selected audio, a lyrics file at AppPaths.textPath, an output folder, and
 * a player that Robolectric can prepare for any source.
 */
public abstract class ThemeFixture {
    public static final String LYRICS = "first line\nsecond line\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected Application app;
    protected File images;
    protected File videos;
    protected File tone;

    @Before
    public void makeInputs() throws Exception {
        app = RuntimeEnvironment.getApplication();
        images = tmp.newFolder("images");
        videos = tmp.newFolder("videos");
        tone = new File(tmp.getRoot(), "tone.m4a");
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=180x240:rate=1", "-frames:v", "8", "-start_number", "0",
                images + "/%d.jpg");
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=2", "-c:a", "aac", tone.getPath());
        File lyrics = tmp.newFile("lyrics.txt");
        Files.write(lyrics.toPath(), LYRICS.getBytes(StandardCharsets.UTF_8));
        AppPaths.textPath = lyrics.getPath();
        AppPreferences preferences = AppPreferences.getInstance(app);
        preferences.putString("IMAGES_PATH", images.getPath());
        preferences.putString("SELECTED_AUDIO_PATH", tone.getPath());
        preferences.putString("CREATE_VIDEO_PATH", videos.getPath());
        preferences.putString("SELECTED_SONG_NAME", "Song");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    public static void ffmpeg(String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        command.addAll(Arrays.asList(args));
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /** Runs ffprobe and returns its one-line-per-entry answer, e.g. "h264\naac". */
    public static String ffprobe(File file, String entries) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries,
                "-of", "default=noprint_wrappers=1:nokey=1", file.getPath()).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        assertEquals(0, process.waitFor());
        return out.toString();
    }

    public static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** For work done on other threads and reported on the main looper, e.g. an FFmpeg run. */
    public static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long deadline = System.nanoTime() + millis * 1_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            idle(50);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
