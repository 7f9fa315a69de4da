package app.theme.listeners;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme2Activity;
import b4.q_2;
import t4.a;

/**
 * Sets the static hideWaterMark, which is shared by every Theme2Activity, and hides
 * waterRemovedLayout.
 */
public class Theme2AdLoadedListener implements q_2 {
    public final Theme2Activity activity;

    @Override
    public void a(a reward) {
        Theme2Activity.hideWaterMark = true;
        this.activity.waterRemovedLayout.setVisibility(View.GONE);
    }

    public Theme2AdLoadedListener(Theme2Activity activity) {
        this.activity = activity;
    }
}
