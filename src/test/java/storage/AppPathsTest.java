/*
 * Exercises AppPaths.createTextViews, which takes the lyric lines held in the static entries list,
 * or reads them from textPath when that list is empty. It gives each of eight pages its share and
 * styles every line from AppPreferences. Because textPath, entries and typeface are static, setUp
 * resets all three before each test.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppPathsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    private LinearLayout container;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        container = new LinearLayout(context);
        File lyrics = folder.newFile("lyrics.txt");
        FileWriter writer = new FileWriter(lyrics);
        for (int i = 0; i < 20; i++) {
            writer.write("line " + i + "\n" + (i == 9 ? "\n" : ""));
        }
        writer.close();
        AppPaths.textPath = lyrics.getPath();
        AppPaths.entries = new ArrayList<>();
        AppPaths.typeface = Typeface.MONOSPACE;
    }

    private static String texts(TextView[] views) {
        StringBuilder text = new StringBuilder();
        for (TextView view : views) {
            text.append(view.getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void eightPagesShareTheLinesInOrderAtMostFiveEach() {
        // 20 lines over 8 pages: 2, 3, 2, 3, 2, 3, 2, 3 lines; the blank line is skipped
        assertEquals("line 0|line 1|", texts(AppPaths.createTextViews(context, container, 0, 18f)));
        assertEquals("line 2|line 3|line 4|", texts(AppPaths.createTextViews(context, new LinearLayout(context), 1, 18f)));
        assertEquals("line 17|line 18|line 19|", texts(AppPaths.createTextViews(context, new LinearLayout(context), 7, 18f)));
        // Only the first call was given container, and both of its lines were added to it.
        assertEquals(2, container.getChildCount());

        // 100 lines: five a page, the rest of each page's share is left out
        for (int i = 20; i < 100; i++) {
            AppPaths.entries.add("line " + i);
        }
        assertEquals("line 12|line 13|line 14|line 15|line 16|", texts(AppPaths.createTextViews(context, new LinearLayout(context), 1, 18f)));

        // fewer lines than pages: an empty page gives one empty line outside the container
        AppPaths.entries = new ArrayList<>();
        // With no path and an empty list there are no lines at all.
        AppPaths.textPath = null;
        LinearLayout empty = new LinearLayout(context);
        TextView[] none = AppPaths.createTextViews(context, empty, 3, 18f);
        // A single "|" means one view whose text is empty.
        assertEquals("|", texts(none));
        assertNull(none[0].getParent());
        assertEquals(0, empty.getChildCount());
    }

    @Test
    public void linesTakeTheStoredStyleAndPlacement() {
        AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.putInt("TEXT_COLOR", 0xFF112233);
        preferences.putInt("TEXT_BG_COLOR", 0x80445566);
        preferences.putInt("TEXT_DIRECTION", 4);
        TextView line = AppPaths.createTextViews(context, container, 0, 18f)[0];
        assertEquals(0xFF112233, line.getCurrentTextColor());
        assertEquals(0x80445566, ((ColorDrawable) line.getBackground()).getColor());
        assertSame(Typeface.MONOSPACE, line.getTypeface());
        // The size is taken in sp, so the pixel size is 18 times the scaled density.
        assertEquals(18f * context.getResources().getDisplayMetrics().scaledDensity, line.getTextSize(), 0.01f);
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, container.getGravity());

        // random placement records the side it picked
        preferences.putInt("TEXT_DIRECTION", 0);
        for (int i = 0; i < 10; i++) {
            AppPaths.createTextViews(context, container, 0, 18f);
            int side = container.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
            assertEquals(side == Gravity.LEFT, preferences.getBoolean("BOOLEAN_LEFT_RIGHT"));
        }
    }
}
