/*
 * Click handler used inside a dialog on the save screen that closes the dialog and then ends the
 * activity.
 */
package app.ui.callback;

import android.app.Dialog;
import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.activities.SaveVideoActivity;

public class DialogDismissFinishListener implements View.OnClickListener {
    public final SaveVideoActivity activity;
    public final Dialog dialog;

    public DialogDismissFinishListener(SaveVideoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish so its window is not left attached to an activity
        // that is going away.
        dialog.dismiss();
        activity.finish();
    }
}
