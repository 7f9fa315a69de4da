/*
 * Static state only. Callers set textPath and typeface, createTextViews fills entries lazily from
 * textPath, and every page it builds reads the shared style settings from AppPreferences. Because
 * entries is read only while it is empty, a new textPath takes effect only after the list has been
 * cleared. getBaseDirectory and processDirectory are file helpers that touch none of this state.
 */
package storage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Lyric state shared by the editor and the save screens: the lyrics file, the picked typeface and
 * the lines read from the file.
 */
public class AppPaths {
    /**
     * The lines are divided by this count; it must match the number of pages callers ask for.
     */
    public static final int PAGE_COUNT = 8;
    /**
     * Caps each page; lines beyond the cap in a page's share are not shown on any page.
     */
    public static final int MAX_LINES_PER_PAGE = 5;

    public static String textPath;
    public static Typeface typeface;
    /**
     * The lines of the lyrics file at textPath, read on the first createTextViews call after the
     * list was reset.
     */
    public static ArrayList<String> entries = new ArrayList<>();
    /**
     * Shared across calls, so every page built with TEXT_DIRECTION 0 draws its own random
     * position.
     */
    public static Random random = new Random();

    /**
     * Builds the lyric lines of one page into the container and returns them. The lines of the
     * file are shared in order among the eight pages, at most five to a page: page p holds lines
     * p * n / 8 up to (p + 1) * n / 8. A page without lines gets a single empty TextView that is
     * not added to the container, so callers can always touch index 0.
     * TEXT_DIRECTION places the block: 1 top-left, 2 center, 3 bottom-left, 4 bottom-right,
     * 5 top-right, 0 a random side and height, and BOOLEAN_LEFT_RIGHT records whether that side was
     * the left.
     */
    public static TextView[] createTextViews(Context context, LinearLayout container, int page, float size) {
        // With textPath null nothing is read, so every page gets the empty placeholder.
        if (entries.isEmpty() && textPath != null) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(textPath));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Blank or all-space lines are dropped and kept lines are trimmed, so they
                    // take no page slot.
                    if (line.trim().length() > 0) {
                        entries.add(line.trim());
                    }
                }
                reader.close();
            } catch (IOException e) {
                // Lines read before an error are kept, and because the list is then non-empty the
                // file is not read again.
                e.printStackTrace();
            }
        }
        int start = page * entries.size() / PAGE_COUNT;
        int end = Math.min((page + 1) * entries.size() / PAGE_COUNT, start + MAX_LINES_PER_PAGE);
        if (start >= end) {
            // The placeholder has no text and is not attached, so it shows nothing.
            return new TextView[]{new TextView(context)};
        }

        // The preferences are read on every call, so a style change applies to the next page
        // built.
        AppPreferences preferences = AppPreferences.getInstance(context);
        int textColor = preferences.getInt("TEXT_COLOR", Color.WHITE);
        int backgroundColor = preferences.getInt("TEXT_BG_COLOR", Color.TRANSPARENT);
        int gravity;
        switch (preferences.getInt("TEXT_DIRECTION", 0)) {
            case 1:
                gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case 2:
                gravity = Gravity.CENTER;
                break;
            case 3:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 4:
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case 5:
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            // Also taken for any stored value other than 1 to 5. BOOLEAN_LEFT_RIGHT is overwritten
            // on each call, so it holds the side of the last page built.
            default:
                boolean left = random.nextBoolean();
                preferences.putBoolean("BOOLEAN_LEFT_RIGHT", left);
                int[] heights = {Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM};
                gravity = heights[random.nextInt(heights.length)] | (left ? Gravity.LEFT : Gravity.RIGHT);
                break;
        }
        container.setOrientation(LinearLayout.VERTICAL);
        // The container's gravity places the whole block of lines within the page.
        container.setGravity(gravity);

        TextView[] textViews = new TextView[end - start];
        for (int i = 0; i < textViews.length; i++) {
            TextView textView = new TextView(context);
            textView.setText(entries.get(start + i));
            textView.setTextSize(size);
            textView.setTextColor(textColor);
            textView.setBackgroundColor(backgroundColor);
            // Only the horizontal part is kept for the lines themselves: TOP|RIGHT aligns each
            // line right, and CENTER aligns each line to the centre.
            textView.setGravity(gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
            // A null typeface leaves the TextView's default font.
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
            // Each line is appended after any children the container already has.
            container.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textViews[i] = textView;
        }
        return textViews;
    }

    public static File getBaseDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Empties the folder: every file and subfolder in it is deleted, the folder itself stays.
     */
    public static void processDirectory(File directory) {
        // listFiles gives null when the path is not a folder or cannot be read; nothing is deleted
        // then.
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A subfolder is emptied first, because File.delete cannot remove a folder that
                // still has entries.
                processDirectory(file);
            }
            // The delete result is not checked; a file that cannot be deleted stays and the loop
            // goes on.
            file.delete();
        }
    }
}
