/*
 * Forwards each received broadcast to the static Theme5SaveVideoActivity.showProgress, passing the
 * "boolean" and "progress" extras. A missing "boolean" extra is read as true, and a missing
 * "progress" extra is read as 0.
 */
package app.theme.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme5SaveVideoActivity;

public class Theme5ProgressReceiver extends BroadcastReceiver {
    public Theme5ProgressReceiver(Theme5SaveVideoActivity saveVideoActivity) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Theme5SaveVideoActivity.showProgress(intent.getBooleanExtra("boolean", true), intent.getIntExtra("progress", 0));
    }
}
