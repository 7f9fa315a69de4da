/*
 * Resets the name display of Theme4Activity: it cancels the name animator, restores the
 * placeholder "Enter Name" on nameText, closes the dialog and calls startPlayback.
 */
package app.theme.listeners;

import android.app.Dialog;
import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme4Activity;

public class Theme4ResetNameClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Theme4Activity activity;

    public Theme4ResetNameClickListener(Theme4Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        // the earlier name's sweep would write it back
        if (activity.nameAnimator != null) {
            activity.nameAnimator.cancel();
        }
        // Only the displayed text changes; videoName keeps the last name that was entered.
        activity.nameText.setText("Enter Name");
        this.dialog.dismiss();
        activity.startPlayback();
    }
}
