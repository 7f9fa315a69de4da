/*
 * Static helpers for the activities. Here that is one cleanup step that empties the shared
 * AppPaths.entries list and asks for a collection.
 */
package com.dordevel.gujaratilyricsvideomaker.activities;

import storage.AppPaths;

public class AppUtils {

    /**
     * Called when leaving the editing flow: drops the lyric lines held for the pages and asks the
     * runtime to finalize and collect what is no longer used.
     */
    public static void MemoryCleaner() {
        // Any screen that later reads AppPaths.entries sees it empty until the lines are loaded
        // again.
        AppPaths.entries.clear();
        System.runFinalization();
        Runtime.getRuntime().gc();
    }
}
