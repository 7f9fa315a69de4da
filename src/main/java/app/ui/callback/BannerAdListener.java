package app.ui.callback;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoEditingActivity;

public class BannerAdListener extends b4.c_2 {
    public final VideoEditingActivity activity;

    public BannerAdListener(VideoEditingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void e() {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }

    @Override
    public void c(b4.m_2 adError) {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        activity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
    }
}
