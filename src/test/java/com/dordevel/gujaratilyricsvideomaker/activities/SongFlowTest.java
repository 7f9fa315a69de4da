/*
 * Runs the song-picking flow end to end against a local ContentServer that serves
 * stubs/contentserver/data. Languages, categories and songs load over HTTP. Choosing a song
 * downloads its audio and lyrics and asks for photos, and the photo result fills the images folder
 * and opens the editor picked on the start screen. Every test gets a fresh server on a free port
 * from startServer. The ServerUrl shadow makes Resources.getString answer content_server_url with
 * that server's address. Replies arrive on other threads, so assertions go through waitFor, which
 * pumps the main looper until a condition holds or ten seconds pass.
 */
package com.dordevel.gujaratilyricsvideomaker.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevel.gujaratilyricsvideomaker.R;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import storage.AppPaths;
import storage.AppPreferences;

/* The song flow against the content server stand-in, started here on a free loopback port */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SongFlowTest.ServerUrl.class)
public class SongFlowTest {
    /**
     * Created in startServer and stopped in stopServer, so each test talks to its own server.
     */
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; getPort then reports the one actually bound.
        server = new ContentServer(0, new File("stubs/contentserver/data"));
        server.start();
        // Set before any activity is built, because the shadow reads this static whenever the app
        // asks for the server URL.
        ServerUrl.url = "http://127.0.0.1:" + server.getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsLoadAndShowAndCategoryTapPassesLanguage() throws Exception {
        SelectLanguageActivity languages = Robolectric.setupActivity(SelectLanguageActivity.class);
        // Waits until all three languages have arrived, then checks that Hindi is actually on
        // screen.
        waitFor(() -> languages.languages.size() == 3);
        assertTrue(shows(languages.languageList, "Hindi"));
        // Row 2 is the third language; the songs intent below must carry 3 as its language.
        languages.languageList.getChildAt(2).performClick();

        // start() consumes the intent the language screen launched, so the category screen
        // receives the extras that were really sent.
        SelectSongsCategoryActivity categories = start(languages, SelectSongsCategoryActivity.class);
        waitFor(() -> categories.categories.size() == 2);
        assertTrue(shows(categories.categoryList, "Pop"));
        assertEquals(View.GONE, categories.loadingLayout.getVisibility());
        categories.categoryList.getChildAt(1).performClick();

        // peek leaves the intent queued, so the start() call below can still consume it.
        Intent songsIntent = shadowOf(categories).peekNextStartedActivity();
        assertEquals(3, songsIntent.getIntExtra(SelectSongActivity.EXTRA_LANGUAGE, -1));
        SelectSongActivity songs = start(categories, SelectSongActivity.class);
        waitFor(() -> songs.songs.size() == 1);
        assertTrue(shows(songs.songList, "Paper Boats"));
        // the ad stand-in never fills, so the ad area goes
        assertEquals(View.GONE, songs.findViewById(R.id.layout).getVisibility());
    }

    @Test
    public void serverDownGivesSnackbarAndToastOnlyWithoutNetwork() throws Exception {
        // The socket only reserves a free port and is closed at once. The URL then points at a
        // port nobody listens on, and every request fails with a connection error.
        try (ServerSocket socket = new ServerSocket(0)) {
            ServerUrl.url = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        SelectLanguageActivity online = Robolectric.setupActivity(SelectLanguageActivity.class);
        waitFor(() -> online.loadingLayout.getVisibility() == View.GONE);
        assertTrue(shows(online.getWindow().getDecorView(), "Oops! Something went wrong"));
        // With the network reported up, the failure shows only the on-screen message and no toast.
        assertNull(ShadowToast.getLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline for the second screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SelectLanguageActivity offline = Robolectric.setupActivity(SelectLanguageActivity.class);
        // The toast comes after the failed request, so the test waits for it rather than checking
        // right away.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please check your internet connection ...", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(offline.getWindow().getDecorView(), "Oops! Something went wrong"));
    }

    @Test
    public void choosingSongWritesAudioLyricsAndPreferences() throws Exception {
        // Built directly with language 1 and category 2, skipping the earlier screens.
        SelectSongActivity activity = Robolectric.buildActivity(SelectSongActivity.class, new Intent()
                .putExtra(SelectSongActivity.EXTRA_LANGUAGE, 1).putExtra(SelectSongActivity.EXTRA_CATEGORY, 2)).setup().get();
        waitFor(() -> activity.songs.size() == 1);
        activity.songList.getChildAt(0).performClick();
        // The picker request is the last step after the audio and lyrics are written, so its
        // arrival means both files are done.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        AppPreferences preferences = AppPreferences.getInstance(activity);
        assertEquals("Varsad Ni Vaat", preferences.getString("SELECTED_SONG_NAME"));
        // The audio path is read back from the preferences the activity wrote, not assumed.
        byte[] audio = Files.readAllBytes(new File(preferences.getString("SELECTED_AUDIO_PATH")).toPath());
        assertEquals("RIFF", new String(audio, 0, 4, "US-ASCII"));
        // The length is checked to the byte: 44 + 8000 * 3 = 24,044.
        assertEquals(44 + 8000 * 3, audio.length);
        // The lyrics file must be copied byte for byte to AppPaths.textPath.
        assertArrayEquals(Files.readAllBytes(new File("stubs/contentserver/data/lyrics/song2.txt").toPath()),
                Files.readAllBytes(new File(AppPaths.textPath).toPath()));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoResultWritesEightJpegsInOrderAndOpensEditorChosenAtStart() throws Exception {
        // StartActivity is set up first because the entry clicked on it decides which editor the
        // song screen opens later.
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        SelectSongActivity activity = Robolectric.setupActivity(SelectSongActivity.class);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        ClipData clip = null;
        // Three solid 40x30 PNGs (red, green, blue) go into one ClipData, shaped like a
        // multi-select picker result.
        for (int i = 0; i < colors.length; i++) {
            File photo = File.createTempFile("photo", ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (clip == null) {
                clip = ClipData.newRawUri("photos", Uri.fromFile(photo));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(photo)));
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // Each round clicks one editor entry, checks that it leads to the language screen, then
        // delivers the same photo result and expects the matching editor from
        // StartActivity.EDITORS.
        for (int i = 0; i < StartActivity.EDITOR_ENTRIES.length; i++) {
            start.findViewById(StartActivity.EDITOR_ENTRIES[i]).performClick();
            assertEquals(SelectLanguageActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
            activity.onActivityResult(SelectSongActivity.PICK_IMAGES, Activity.RESULT_OK, result);
            assertEquals(StartActivity.EDITORS[i], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        AppPreferences preferences = AppPreferences.getInstance(activity);
        File[] images = new File(preferences.getString("IMAGES_PATH")).listFiles();
        // Three photos become eight JPEGs by cycling: k % 3 makes 0, 3 and 6 red, 1, 4 and 7
        // green, and 2 and 5 blue.
        assertEquals(8, images.length);
        for (int k = 0; k < 8; k++) {
            File image = new File(preferences.getString("IMAGES_PATH"), k + ".jpg");
            byte[] head = Files.readAllBytes(image.toPath());
            // FF D8 is the JPEG start-of-image marker, so the files are real JPEGs and not copied
            // PNGs.
            assertEquals((byte) 0xFF, head[0]);
            assertEquals((byte) 0xD8, head[1]);
            // Reads the centre pixel (20, 15) of the 40x30 image. A tolerance of 30 per channel
            // allows for JPEG loss, and green is not compared.
            int pixel = BitmapFactory.decodeFile(image.getPath()).getPixel(20, 15);
            assertTrue(k + ".jpg", Math.abs(Color.red(pixel) - Color.red(colors[k % 3])) < 30
                    && Math.abs(Color.blue(pixel) - Color.blue(colors[k % 3])) < 30);
        }
        assertTrue(new File(preferences.getString("CREATE_VIDEO_PATH")).isDirectory());
    }

    /**
     * Fails if the next launched activity is not of the expected type, then builds it from the
     * intent that was actually sent.
     */
    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // Volley answers on its own threads, so this waits in real time while the main looper runs.
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds of real time, measured with nanoTime because the looper's clock is fake.
        long deadline = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.call() && System.nanoTime() < deadline) {
            // Each pass moves the fake clock 50 ms and runs what was posted; the real sleep gives
            // the network threads time to answer.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // A final idle delivers anything posted just as the condition became true, before the
        // assertion checks it once more.
        shadowOf(getMainLooper()).idle();
        assertTrue("timed out", condition.call());
    }

    /**
     * Searches the tree depth first for a TextView whose whole text matches. The first match
     * decides, and a match hidden by itself or any ancestor yields false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /* Points the app's content_server_url at the server this test started */
    @Implements(Resources.class)
    public static class ServerUrl extends ShadowResources {
        /**
         * Static, because Robolectric creates the shadow instances itself; each test sets the
         * value in startServer.
         */
        static String url;
        @RealObject
        Resources realResources;

        @Implementation
        protected String getString(int id) {
            // Any other id goes through the reflector's @Direct call to the real
            // Resources.getString, which skips this shadow and so does not call back into it.
            return id == R.string.content_server_url ? url : reflector(ResourcesReflector.class, realResources).getString(id);
        }
    }

    @ForType(Resources.class)
    public interface ResourcesReflector {
        @Direct
        String getString(int id);
    }
}
