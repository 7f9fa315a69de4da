package app.ui.callback;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.activities.SelectSongActivity;

public class SelectSongAdListener extends b4.c_2 {
    public final SelectSongActivity activity;

    public SelectSongAdListener(SelectSongActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void c(b4.m_2 adError) {
        activity.findViewById(R.id.layout).setVisibility(View.GONE);
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
