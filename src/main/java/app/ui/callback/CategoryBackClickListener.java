/*
 * Click handler that sends a tap on the category screen's back control to the activity's own
 * back-press handling, so both paths behave the same.
 */
package app.ui.callback;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.activities.SelectSongsCategoryActivity;

public class CategoryBackClickListener implements View.OnClickListener {
    public final SelectSongsCategoryActivity activity;

    public CategoryBackClickListener(SelectSongsCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
