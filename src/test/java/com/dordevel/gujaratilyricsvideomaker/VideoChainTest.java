package com.dordevel.gujaratilyricsvideomaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.dordevel.gujaratilyricsvideomaker.activities.SaveVideoActivity;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoEditingActivity;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoShareActivity;
import com.dordevel.gujaratilyricsvideomaker.service.BackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

/**
 * Editor → save screen (captures the pages) → render service (FFmpeg makes the MP4) → share screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoChainTest {

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean near(int pixel, int colour) {
        return Math.abs(Color.red(pixel) - Color.red(colour)) < 40 && Math.abs(Color.green(pixel) - Color.green(colour)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 40;
    }

    @Test
    public void editorSaveScreenAndServiceMakeTheVideoAndOpenTheShareScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EditorFixture.setUp(app);
        EditorFixture.forgetFileProviderRoots();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoEditingActivity editor = Robolectric.buildActivity(VideoEditingActivity.class).setup().get();
        idle(200);
        editor.findViewById(R.id.dDone).performClick();
        idle(100);
        Intent toSave = shadowOf(app).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), toSave.getComponent().getClassName());

        // the save screen asks for the name; an empty one is refused
        Robolectric.buildActivity(SaveVideoActivity.class, toSave).setup();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        EditText name = nameDialog.findViewById(R.id.editText);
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
            idle(500);
        }
        File first = new File(EditorFixture.images, "Image-0.jpg");
        File[] frames = EditorFixture.images.listFiles((dir, file) -> file.startsWith("Image-"));
        assertTrue(frames.length > 200);
        Bitmap firstFrame = BitmapFactory.decodeFile(first.getPath());
        Bitmap lastFrame = BitmapFactory.decodeFile(new File(EditorFixture.images, "Image-" + (frames.length - 1) + ".jpg").getPath());
        assertTrue(near(firstFrame.getPixel(firstFrame.getWidth() / 2, firstFrame.getHeight() / 2), EditorFixture.COLOURS[0]));
        assertTrue(near(lastFrame.getPixel(lastFrame.getWidth() / 2, lastFrame.getHeight() / 2), EditorFixture.COLOURS[7]));

        Intent render = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), render.getComponent().getClassName());
        File video = new File(EditorFixture.videos, "clip.mp4");
        assertEquals(video, render.getSerializableExtra("OutputPath"));
        assertFalse(render.getBooleanExtra("setSave", true));

        // the service renders through FFmpeg and opens the share screen on the file
        BackgroundService service = Robolectric.buildService(BackgroundService.class, render).create().get();
        service.onStartCommand(render, 0, 1);
        Intent share = null;
        long deadline = System.nanoTime() + 60_000_000_000L;
        while (share == null && System.nanoTime() < deadline) {
            idle(50);
            Thread.sleep(10);
            share = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(share);
        assertEquals(VideoShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(video.getPath(), share.getStringExtra("VideoPath"));
        String streams = EditorFixture.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.getPath());
        assertTrue(streams, streams.contains("video") && streams.contains("audio"));
        // the captured frames are cleaned up after a good render
        assertFalse(first.exists());
        assertNotNull(Robolectric.buildActivity(VideoShareActivity.class, share).setup().get());
    }
}
