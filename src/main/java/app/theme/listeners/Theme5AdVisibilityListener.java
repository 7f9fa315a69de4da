package app.theme.listeners;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme5Activity;
import b4.c_2;
import b4.m_2;

/**
 * c hides both the advertisement label and the banner. e hides only the label and leaves the
 * banner visible.
 */
public class Theme5AdVisibilityListener extends c_2 {

    public final Theme5Activity activity;

    public Theme5AdVisibilityListener(Theme5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void c(m_2 adError) {
        this.activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        this.activity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
    }

    @Override
    public void e() {
        this.activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
