/*
 * End-to-end Robolectric tests of making a video. The editor's done button starts the save screen,
 * which asks for a name, captures the pages as numbered JPEG frames over simulated time, and
 * starts BackgroundService, whose FFmpeg run writes the MP4 and then opens the share screen. The
 * main looper is advanced by hand, while the render is awaited against a real-time deadline. Two
 * further tests cover a render that fails and a start with a null intent.
 */
package com.dordevel.gujaratilyricsvideomaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.dordevel.gujaratilyricsvideomaker.activities.SaveVideoActivity;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoEditingActivity;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoShareActivity;
import com.dordevel.gujaratilyricsvideomaker.newtheme.ThemeFixture;
import com.dordevel.gujaratilyricsvideomaker.service.BackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

/**
 * Editor → save screen (captures the pages) → render service (FFmpeg makes the MP4) → share screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoChainTest {

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due in that
     * span, so delayed posts and animations happen without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void editorSaveScreenAndServiceMakeTheVideoAndOpenTheShareScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EditorFixture.setUp(app);
        EditorFixture.forgetFileProviderRoots();
        // Every MediaPlayer reports a duration of 60000 ms with no preparation delay, so the song
        // appears to last a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoEditingActivity editor = Robolectric.buildActivity(VideoEditingActivity.class).setup().get();
        // Gives the editor time to finish the work it posted during start-up.
        idle(200);
        editor.findViewById(R.id.dDone).performClick();
        idle(100);
        Intent toSave = shadowOf(app).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), toSave.getComponent().getClassName());

        // the save screen asks for the name; an empty one is refused
        Robolectric.buildActivity(SaveVideoActivity.class, toSave).setup();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        EditText name = nameDialog.findViewById(R.id.editText);
        // The offered name is built from the SELECTED_SONG_NAME preference, which the fixture set
        // to "Song".
        assertTrue(name.getText().toString().startsWith("GujaratiVideo_Song_"));
        name.setText("");
        nameDialog.findViewById(R.id.dLyoutDone).performClick();
        assertNotNull(name.getError());
        assertTrue(nameDialog.isShowing());
        name.setText("clip");
        nameDialog.findViewById(R.id.dLyoutDone).performClick();
        assertFalse(nameDialog.isShowing());

        // eight pages of 3.5 s, captured every 100 ms
        for (int i = 0; i < 60; i++) {
            // 60 steps of 500 ms give 30 s of looper time, which is more than the 8 × 3.5 = 28 s
            // the pages take.
            idle(500);
        }
        File first = new File(EditorFixture.images, "Image-0.jpg");
        File[] frames = EditorFixture.images.listFiles((dir, file) -> file.startsWith("Image-"));
        // At one frame per 100 ms, 28 s yields about 280 frames, so more than 200 shows the
        // capture ran across the pages.
        assertTrue(frames.length > 200);
        Bitmap firstFrame = BitmapFactory.decodeFile(first.getPath());
        Bitmap lastFrame = BitmapFactory.decodeFile(new File(EditorFixture.images, "Image-" + (frames.length - 1) + ".jpg").getPath());
        // The centre pixel of the first frame must match photo 0 and that of the last frame must
        // match photo 7, which shows the frames are numbered in page order starting from 0.
        assertTrue(EditorFixture.near(firstFrame.getPixel(firstFrame.getWidth() / 2, firstFrame.getHeight() / 2), EditorFixture.COLOURS[0]));
        assertTrue(EditorFixture.near(lastFrame.getPixel(lastFrame.getWidth() / 2, lastFrame.getHeight() / 2), EditorFixture.COLOURS[7]));

        Intent render = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), render.getComponent().getClassName());
        File video = new File(EditorFixture.videos, "clip.mp4");
        // OutputPath is the typed name clip with .mp4 added, inside the CREATE_VIDEO_PATH folder,
        // and it is passed as a File.
        assertEquals(video, render.getSerializableExtra("OutputPath"));
        // setSave is read with a default of true, so it must be present and false.
        assertFalse(render.getBooleanExtra("setSave", true));

        // the service renders through FFmpeg and opens the share screen on the file, also under a
        // locale that writes the frame rate (frames and photos over 30, not whole) with a comma
        Locale.setDefault(Locale.GERMANY);
        BackgroundService service = Robolectric.buildService(BackgroundService.class, render).create().get();
        // onStartCommand is called directly because the controller's create() runs only onCreate.
        service.onStartCommand(render, 0, 1);
        Intent share = null;
        // Sets a deadline of 60 s of real time; each round runs 50 ms of looper time and sleeps 10
        // ms so the render's own threads can make progress.
        long deadline = System.nanoTime() + 60_000_000_000L;
        while (share == null && System.nanoTime() < deadline) {
            idle(50);
            Thread.sleep(10);
            share = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(share);
        assertEquals(VideoShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(video.getPath(), share.getStringExtra("VideoPath"));
        // ffprobe prints one codec_type per stream on its own line, and both video and audio must
        // be among them.
        String streams = EditorFixture.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.getPath());
        assertTrue(streams, streams.contains("video") && streams.contains("audio"));
        // progress reached the save screen's second bar
        assertTrue(SaveVideoActivity.renderText.getText().toString().matches("\\(\\d+%\\)"));
        // the captured frames are cleaned up after a good render
        assertFalse(first.exists());
        // The share screen must build and start on the intent the service sent.
        assertNotNull(Robolectric.buildActivity(VideoShareActivity.class, share).setup().get());
        EditorFixture.assertRenderEnded(service);
    }

    @Test
    public void aFailedRenderEndsTheServiceAndTellsTheUserWithoutTheShareScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EditorFixture.setUp(app);
        // no frames and no song file: FFmpeg fails
        Intent render = new Intent(app, BackgroundService.class).putExtra("audiopath", new File(app.getFilesDir(), "gone.m4a").getPath())
                .putExtra("OutputPath", new File(EditorFixture.videos, "clip.mp4")).putExtra("setSave", false);
        // The service is started with a hand-made intent carrying the same extras the save screen
        // passes.
        BackgroundService service = Robolectric.buildService(BackgroundService.class, render).create().get();
        service.onStartCommand(render, 0, 1);
        // Polls, with a limit of 30000, until the shadow records that the service called stopSelf.
        ThemeFixture.waitFor(() -> shadowOf(service).isStoppedBySelf(), 30000);
        EditorFixture.assertRenderEnded(service);
        assertEquals("Video saving failed, please try again", ShadowToast.getTextOfLatestToast());
        // No share screen may start after a failed render.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void restartsGetTheirIntentAgainAndAStartWithoutOneEndsTheService() throws Exception {
        EditorFixture.setUp(RuntimeEnvironment.getApplication());
        BackgroundService service = Robolectric.buildService(BackgroundService.class).create().get();
        // Even with a null intent the service must return START_REDELIVER_INTENT and then stop
        // itself within a second of looper time.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(null, 0, 1));
        idle(1000);
        EditorFixture.assertRenderEnded(service);
    }
}
