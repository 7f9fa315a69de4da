package app.theme.listeners;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme3Activity;
import b4.q_2;
import t4.a;

/**
 * Sets the static hideWaterMark, which is shared by every Theme3Activity, and hides
 * waterRemovedLayout.
 */
public class Theme3AdLoadedListener implements q_2 {
    public final Theme3Activity activity;

    @Override
    public void a(a reward) {
        Theme3Activity.hideWaterMark = true;
        this.activity.waterRemovedLayout.setVisibility(View.GONE);
    }

    public Theme3AdLoadedListener(Theme3Activity activity) {
        this.activity = activity;
    }
}
