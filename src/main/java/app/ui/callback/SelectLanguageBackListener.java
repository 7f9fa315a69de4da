/*
 * Click handler that sends a tap on the language screen's back control to the activity's
 * onBackPressed, so it acts like the system back action.
 */
package app.ui.callback;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.activities.SelectLanguageActivity;

public class SelectLanguageBackListener implements View.OnClickListener {
    public final SelectLanguageActivity activity;

    public SelectLanguageBackListener(SelectLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
