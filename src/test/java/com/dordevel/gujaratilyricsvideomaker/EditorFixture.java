/*
 * Creates at run time the files and preferences the editor screens read, and holds helpers the
 * other tests share: a colour match that tolerates JPEG loss, a reset of FileProvider's root
 * cache, the checks that a render service has ended, and a runner for external programs such as
 * ffmpeg and ffprobe. setUp must run before an editor activity is built. videos and images are
 * static, so a test can reach the folders after setUp returns.
 */
package com.dordevel.gujaratilyricsvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Map;

import storage.AppPaths;
import storage.AppPreferences;

/**
 * What the song flow leaves for the editor, made at run time in the app's files folder: eight
 * photos 0.jpg..7.jpg of distinct colours, a lyrics file of 16 lines (two a page), a 2 s tone, and
 * the preferences pointing at them. Needs native graphics for the JPEGs.
 */
public final class EditorFixture {
    /**
     * Index i is the colour of photo i.jpg, so tests compare frame pixels with COLOURS[0] for the
     * first page and COLOURS[7] for the last.
     */
    public static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY, Color.WHITE};

    /**
     * Both folders are set by setUp and keep the values of its latest call.
     */
    public static File videos;
    public static File images;

    public static void setUp(Context context) throws Exception {
        File root = context.getFilesDir();
        images = new File(root, "images");
        videos = new File(root, "videos");
        images.mkdirs();
        videos.mkdirs();
        for (int i = 0; i < 8; i++) {
            // Each photo is 240 × 320, which puts the centre pixel the tests sample at (120, 160).
            Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(COLOURS[i]);
            try (FileOutputStream out = new FileOutputStream(new File(images, i + ".jpg"))) {
                // A flat colour survives quality 90 closely enough for near's per-channel
                // tolerance.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        File lyrics = new File(root, "lyrics.txt");
        try (FileWriter writer = new FileWriter(lyrics)) {
            for (int i = 1; i <= 16; i++) {
                writer.write("Line " + i + "\n");
            }
        }
        File tone = new File(root, "tone.m4a");
        // ffmpeg's lavfi source produces a 440 Hz sine lasting 2 seconds, encoded to AAC; setUp
        // throws if ffmpeg can't be started or exits with a nonzero code.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=2", "-c:a", "aac", tone.getPath());
        // These keys point the editor and the render at the photos, the tone, the output folder
        // and the song name "Song", which later shows up in the offered file name.
        AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.putString("IMAGES_PATH", images.getPath());
        preferences.putString("SELECTED_AUDIO_PATH", tone.getPath());
        preferences.putString("CREATE_VIDEO_PATH", videos.getPath());
        preferences.putString("SELECTED_SONG_NAME", "Song");
        // AppPaths holds static state, so the lyrics path is replaced and the entries list is
        // emptied to keep a previous test's entries from carrying over.
        AppPaths.textPath = lyrics.getPath();
        AppPaths.entries.clear();
    }

    /** Whether a pixel of a JPEG is the given colour, give or take the compression. */
    public static boolean near(int pixel, int colour) {
        // Each channel must lie within 39 of the target: against pure red, a pixel of (230, 20,
        // 10) passes and one of (200, 0, 0) fails, since 255 - 200 = 55.
        return Math.abs(Color.red(pixel) - Color.red(colour)) < 40 && Math.abs(Color.green(pixel) - Color.green(colour)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 40;
    }

    /**
     * FileProvider keeps the roots it resolved in a static cache, while Robolectric gives every test
     * a new files folder: forget the old roots before a test opens the share screen.
     */
    public static void forgetFileProviderRoots() throws Exception {
        // sCache is a static field, so it is read with a null receiver; emptying it makes
        // FileProvider resolve its roots again against the current files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A render that ended: the service stopped itself, its notification is gone, the flag is cleared. */
    public static void assertRenderEnded(Service render) {
        // The shadow records stopSelf and stopForeground calls, and the notification manager must
        // then hold no notifications.
        assertTrue(shadowOf(render).isStoppedBySelf());
        assertTrue(shadowOf(render).isForegroundStopped());
        assertEquals(0, shadowOf(render.getSystemService(NotificationManager.class)).size());
        // The default is true, so a missing flag fails the check just as a flag left set does.
        assertFalse(AppPreferences.getInstance(render).getBoolean("FLAG_BACKGROUND_SERVICE", true));
    }

    /** Runs a program and returns what it printed; it must succeed. */
    public static String run(String... command) throws Exception {
        // Standard error is merged into the output so that a failing command's message becomes
        // part of the assertion.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so a program that prints a lot can't stall
        // on a full pipe.
        String output = new String(process.getInputStream().readAllBytes());
        // When the exit code is not 0, the printed output serves as the failure message.
        assertEquals(output, 0, process.waitFor());
        return output;
    }
}
