package app.theme.listeners;

import android.app.Dialog;
import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme3SaveVideoActivity;

/**
 * Closes the save-video screen: a click dismisses the given dialog, then finishes
 * Theme3SaveVideoActivity.
 */
public class Theme3CloseClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Theme3SaveVideoActivity activity;

    public Theme3CloseClickListener(Theme3SaveVideoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is no longer showing while the activity finishes.
        this.dialog.dismiss();
        this.activity.finish();
    }

}
