/*
 * Resets the name on Theme3Activity. It stops any running name animator, puts the placeholder
 * Enter Name back into nameText, closes the dialog and starts lyrics playback, just as confirming
 * a name does.
 */
package app.theme.listeners;

import android.app.Dialog;
import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme3Activity;

public class Theme3ResetNameClickListener implements View.OnClickListener {
    public final Theme3Activity activity;
    public final Dialog dialog;

    public Theme3ResetNameClickListener(Theme3Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // the earlier name's sweep would write it back
        if (this.activity.nameAnimator != null) {
            this.activity.nameAnimator.cancel();
        }
        this.activity.nameText.setText("Enter Name");
        this.dialog.dismiss();
        this.activity.startLyricsPlayback();
    }
}
