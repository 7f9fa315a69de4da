/*
 * Compares two files by their last-modified timestamps alone; no other file attribute affects the
 * order.
 */
package app.ui.callback;

import com.dordevel.gujaratilyricsvideomaker.activities.MyCreationActivity;

import java.io.File;
import java.util.Comparator;

/* Sorts files newest first */
public class FileModifiedComparator implements Comparator<File> {
    @Override
    public int compare(File f1, File f2) {
        // The arguments are swapped to reverse the order. A file modified at 200 sorts before one
        // at 100, and equal times compare as 0.
        return Long.compare(f2.lastModified(), f1.lastModified());
    }

    public FileModifiedComparator(MyCreationActivity activity) {
    }
}
