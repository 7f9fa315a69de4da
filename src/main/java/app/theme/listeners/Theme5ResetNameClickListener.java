/*
 * Resets the name on Theme5Activity. It stops any running name animator, puts the placeholder
 * Enter Name back into nameText, closes the dialog and starts playback, just as confirming a name
 * does.
 */
package app.theme.listeners;

import android.app.Dialog;
import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme5Activity;

public class Theme5ResetNameClickListener implements View.OnClickListener {
    public final Theme5Activity activity;
    public final Dialog dialog;

    public Theme5ResetNameClickListener(Theme5Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // the earlier name's sweep would write it back
        if (this.activity.nameAnimator != null) {
            this.activity.nameAnimator.cancel();
        }
        this.activity.nameText.setText("Enter Name");
        this.dialog.dismiss();
        this.activity.startPlayback();
    }
}
