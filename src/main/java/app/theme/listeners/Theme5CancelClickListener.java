/*
 * Cancel handler for a dialog shown over Theme5SaveVideoActivity: a click closes the dialog and
 * then finishes the activity, so cancelling leaves the save screen instead of returning to it.
 */
package app.theme.listeners;

import android.app.Dialog;
import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme5SaveVideoActivity;

public class Theme5CancelClickListener implements View.OnClickListener {
    public final Theme5SaveVideoActivity activity;
    public final Dialog dialog;

    public Theme5CancelClickListener(Theme5SaveVideoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
