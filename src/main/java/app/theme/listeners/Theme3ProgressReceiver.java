/*
 * Forwards progress broadcasts to the static updateProgressText of Theme3SaveVideoActivity, so no
 * activity reference is kept. The constructor ignores its argument.
 */
package app.theme.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme3SaveVideoActivity;

public class Theme3ProgressReceiver extends BroadcastReceiver {
    public Theme3ProgressReceiver(Theme3SaveVideoActivity theme3SaveVideoActivity) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to true and 0; an intent without them passes (true, 0).
        boolean booleanExtra = intent.getBooleanExtra("boolean", true);
        int progress = intent.getIntExtra("progress", 0);

        Theme3SaveVideoActivity.updateProgressText(booleanExtra,progress);
    }
}
