/*
 * Forwards each received broadcast to the static Theme2SaveVideoActivity.updateRenderProgress,
 * passing the "boolean" and "progress" extras. A missing "boolean" extra is read as true, and a
 * missing "progress" extra is read as 0.
 */
package app.theme.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme2SaveVideoActivity;

public class Theme2ProgressReceiver extends BroadcastReceiver {
    public Theme2ProgressReceiver(Theme2SaveVideoActivity saveVideoActivity) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Theme2SaveVideoActivity.updateRenderProgress(intent.getBooleanExtra("boolean", true), intent.getIntExtra("progress", 0));
    }
}
