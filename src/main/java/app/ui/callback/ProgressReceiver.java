/*
 * Broadcast receiver that passes progress updates to the save screen through its static
 * updateProgress method.
 */
package app.ui.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordevel.gujaratilyricsvideomaker.activities.SaveVideoActivity;

public class ProgressReceiver extends BroadcastReceiver {
    public ProgressReceiver(SaveVideoActivity activity) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to true for the flag and 0 for the percentage, so an intent with
        // no extras reports 0 with the flag set.
        boolean isCapture = intent.getBooleanExtra("boolean", true);
        int percentage = intent.getIntExtra("progress", 0);
        SaveVideoActivity.updateProgress(isCapture, percentage);
    }
}
