package app.theme.listeners;

import android.widget.Toast;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme3Activity;
import b4.m_2;
import t4.b_2;
import t4.c_2;

/**
 * Both methods dismiss themeSettings, so the launcher must assign it before either runs.
 */
public class Theme3AdLoadCallback extends c_2 {
    public final Theme3Activity activity;

    @Override
    public void a(m_2 adError) {
        this.activity.adHelper = null;
        Theme3Activity.hideWaterMark = false;
        Toast.makeText(activity, "Try again..", 0).show();
        this.activity.themeSettings.dismiss();
    }

    @Override
    public void b(Object o) {
        b_2 loadedAd = (b_2) o;
        this.activity.adHelper = loadedAd;
        this.activity.themeSettings.dismiss();
        // The listener is attached only when the cast result is non-null.
        if (this.activity.adHelper != null) {
            this.activity.adHelper.c(this.activity, new Theme3AdLoadedListener(this.activity));
        }
    }

    public Theme3AdLoadCallback(Theme3Activity activity) {
        this.activity = activity;
    }
}
