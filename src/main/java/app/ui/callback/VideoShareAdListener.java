package app.ui.callback;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoShareActivity;

/* Hides the ad area when the ad fails to load */
public class VideoShareAdListener extends b4.c_2 {
    public final VideoShareActivity activity;

    public VideoShareAdListener(VideoShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void c(b4.m_2 adError) {
        activity.findViewById(R.id.layout).setVisibility(View.GONE);
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
