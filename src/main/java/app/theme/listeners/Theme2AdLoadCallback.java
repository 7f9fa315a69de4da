package app.theme.listeners;

import android.widget.Toast;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme2Activity;
import b4.m_2;
import t4.b_2;
import t4.c_2;

/**
 * Both methods dismiss dataHelper, so the launcher must assign it before either runs.
 */
public class Theme2AdLoadCallback extends c_2 {
    public final Theme2Activity activity;

    @Override
    public void a(m_2 adError) {
        this.activity.adHelper = null;
        Theme2Activity.hideWaterMark = false;
        Toast.makeText(activity, "Try again..", 0).show();
        this.activity.dataHelper.dismiss();
    }

    @Override
    public void b(Object o) {
        b_2 loadedAd = (b_2) o;
        this.activity.adHelper = loadedAd;
        this.activity.dataHelper.dismiss();
        // The listener is attached only when the cast result is non-null.
        if (this.activity.adHelper != null) {
            this.activity.adHelper.c(this.activity, new Theme2AdLoadedListener(this.activity));
        }
    }

    public Theme2AdLoadCallback(Theme2Activity activity) {
        this.activity = activity;
    }
}
