/*
 * Checks the video share screen under Robolectric by clicking its buttons and reading the intents
 * the shadow application records. A helper writes an empty clip under the app's files directory
 * and starts the activity with that path. One test checks that each share button sends the clip as
 * a content URI with read permission and toasts when no app can take it. The other checks that
 * Home opens the start screen and that Back opens the creations list only when the screen was not
 * opened from it.
 */
package com.dordevel.gujaratilyricsvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.dordevel.gujaratilyricsvideomaker.activities.MyCreationActivity;
import com.dordevel.gujaratilyricsvideomaker.activities.StartActivity;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The share buttons' intents, Home and Back. */
@RunWith(RobolectricTestRunner.class)
public class VideoShareActivityTest {

    /**
     * Every test builds its activity through here. The file provider's roots are forgotten first,
     * so the content URI is resolved against this run's files directory. fromCreations adds
     * FlagBoolean, which marks a start from the creations list.
     */
    private VideoShareActivity open(Application app, boolean fromCreations) throws Exception {
        EditorFixture.forgetFileProviderRoots();
        File video = new File(app.getFilesDir(), "videos/clip.mp4");
        video.getParentFile().mkdirs();
        // The clip has to exist on disk, but no test reads its bytes, so an empty file is enough.
        video.createNewFile();
        Intent intent = new Intent(app, VideoShareActivity.class).putExtra("VideoPath", video.getPath());
        if (fromCreations) {
            intent.putExtra("FlagBoolean", true);
        }
        return Robolectric.buildActivity(VideoShareActivity.class, intent).setup().get();
    }

    @Test
    public void shareButtonsSendTheVideoThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoShareActivity activity = open(app, false);
        // Each row pairs a button's resource name with the package its intent must target. The
        // last row's null means that intent names no package at all.
        String[][] buttons = {{"dWhatsapp", "com.whatsapp"}, {"dFacebook", "com.facebook.katana"}, {"dInstagram", "com.instagram.android"}, {"dMoreApp", null}};
        for (String[] button : buttons) {
            // Ids are resolved from the names in the table, so one loop covers all four buttons.
            activity.findViewById(app.getResources().getIdentifier(button[0], "id", app.getPackageName())).performClick();
            Intent sent = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("video/mp4", sent.getType());
            assertEquals(button[1], sent.getPackage());
            // The clip at files/videos/clip.mp4 must be sent as the provider's content URI rather
            // than a file path.
            assertEquals(Uri.parse("content://com.dordevel.gujaratilyricsvideomaker.provider/files/videos/clip.mp4"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
            // Without the read grant, the receiving app could not open the content URI.
            assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
        // an app that is not installed gets a toast
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.dInstagram).performClick();
        assertEquals("instagram have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeOpensTheLauncherAndBackTheCreationsUnlessOpenedFromThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoShareActivity activity = open(app, false);
        activity.findViewById(R.id.dHome).performClick();
        // Home starts StartActivity and also finishes this screen.
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = open(app, false);
        activity.findViewById(R.id.dBack).performClick();
        // Opened without the flag, Back starts MyCreationActivity.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), back.getComponent().getClassName());

        activity = open(app, true);
        activity.findViewById(R.id.dBack).performClick();
        // Opened with FlagBoolean, Back starts nothing and only finishes.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
