package app.theme.listeners;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme5Activity;
import b4.q_2;
import t4.a;

/**
 * Sets the static hideWaterMark, which is shared by every Theme5Activity, and hides
 * waterRemovedLayout.
 */
public class Theme5AdLoadedListener implements q_2 {
    public final Theme5Activity activity;

    @Override
    public void a(a reward) {
        Theme5Activity.hideWaterMark = true;
        this.activity.waterRemovedLayout.setVisibility(View.GONE);
    }

    public Theme5AdLoadedListener(Theme5Activity activity) {
        this.activity = activity;
    }
}
