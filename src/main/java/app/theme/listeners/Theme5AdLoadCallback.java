package app.theme.listeners;

import android.widget.Toast;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme5Activity;
import b4.m_2;
import t4.b_2;
import t4.c_2;

/**
 * Both methods dismiss dialogHelper, so the launcher must assign it before either runs.
 */
public class Theme5AdLoadCallback extends c_2 {
    public final Theme5Activity activity;

    @Override
    public void a(m_2 adError) {
        this.activity.adHelper = null;
        Theme5Activity.hideWaterMark = false;
        Toast.makeText(activity, "Try again..", 0).show();
        this.activity.dialogHelper.dismiss();
    }

    @Override
    public void b(Object o) {
        b_2 loadedAd = (b_2) o;
        this.activity.adHelper = loadedAd;
        this.activity.dialogHelper.dismiss();
        // The listener is attached only when the cast result is non-null.
        if (this.activity.adHelper != null) {
            this.activity.adHelper.c(this.activity, new Theme5AdLoadedListener(this.activity));
        }
    }

    public Theme5AdLoadCallback(Theme5Activity activity) {
        this.activity = activity;
    }
}
