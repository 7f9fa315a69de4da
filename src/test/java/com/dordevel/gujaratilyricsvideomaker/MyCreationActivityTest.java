/*
 * Two Robolectric tests on the creations list. One checks that the launcher's My Creations button
 * starts MyCreationActivity. The other checks that the list shows only the .mp4 files in the
 * CREATE_VIDEO_PATH folder, newest modification time first, shows the empty-state view when there
 * are none, and starts VideoShareActivity on the tapped file.
 */
package com.dordevel.gujaratilyricsvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.dordevel.gujaratilyricsvideomaker.activities.MyCreationActivity;
import com.dordevel.gujaratilyricsvideomaker.activities.StartActivity;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import storage.AppPreferences;

/** The launcher's My Creations entry, and the list newest first with a tap to the share screen. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    @Test
    public void launcherOpensMyCreations() {
        Application app = RuntimeEnvironment.getApplication();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.dMyCreation).performClick();
        // getNextStartedActivity returns the intent the click started, taken from the shadow
        // application.
        assertEquals(MyCreationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsTheVideosNewestFirstAndOpensTheTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File folder = new File(app.getFilesDir(), "videos");
        folder.mkdirs();
        AppPreferences.getInstance(app).putString("CREATE_VIDEO_PATH", folder.getPath());
        // This activity is built before any file exists, so its empty-state view must be visible.
        MyCreationActivity empty = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.dNoCreation).getVisibility());

        String[] names = {"old.mp4", "new.mp4", "notes.txt", "middle.mp4"};
        // notes.txt is the newest at 4000000 ms but must be left out because it is not an .mp4;
        // the rest sort by time 3000000, 2000000, 1000000, giving new, middle, old.
        long[] times = {1000000L, 3000000L, 4000000L, 2000000L};
        for (int i = 0; i < names.length; i++) {
            File file = new File(folder, names[i]);
            // The files are empty, since only their names and modification times matter.
            file.createNewFile();
            file.setLastModified(times[i]);
        }
        // A second activity is built so the list is read again from the folder that now holds
        // files.
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.dCreationList);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("new.mp4", list.getAdapter().getItem(0));
        assertEquals("middle.mp4", list.getAdapter().getItem(1));
        assertEquals("old.mp4", list.getAdapter().getItem(2));
        assertEquals(View.GONE, activity.findViewById(R.id.dNoCreation).getVisibility());

        // Position 1 in the sorted list is middle.mp4, so the started intent must carry that
        // file's full path.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoShareActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(folder, "middle.mp4").getPath(), open.getStringExtra("VideoPath"));
        // FlagBoolean is read with a default of false, so it must be present and true.
        assertTrue(open.getBooleanExtra("FlagBoolean", false));
    }
}
