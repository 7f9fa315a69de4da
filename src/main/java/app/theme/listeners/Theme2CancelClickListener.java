/*
 * Cancel handler for a dialog shown over Theme2SaveVideoActivity: a click closes the dialog and
 * then finishes the activity, so cancelling leaves the save screen instead of returning to it.
 */
package app.theme.listeners;

import android.app.Dialog;
import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme2SaveVideoActivity;

public class Theme2CancelClickListener implements View.OnClickListener {

    public final Theme2SaveVideoActivity activity;
    public final Dialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }

    public Theme2CancelClickListener(Theme2SaveVideoActivity saveVideoActivity, Dialog dialog) {
        this.activity = saveVideoActivity;
        this.dialog = dialog;
    }
}
