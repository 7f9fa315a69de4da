package app.ui.callback;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoEditingActivity;

public class WatchAdClickListener implements View.OnClickListener {
    public final VideoEditingActivity activity;

    public WatchAdClickListener(VideoEditingActivity activity) {
        this.activity = activity;
    }

    // show dialog before watching ad
    @Override
    public void onClick(View v) {
        // The builder is kept in activity.styleAdapter. All fields are set before a() is called,
        // so it sees the full configuration.
        d7.a.a_2 builder = new d7.a.a_2(activity);
        activity.styleAdapter = builder;
        builder.g = R.drawable.lockgif;
        builder.f = true;
        builder.b = "CANCEL";
        builder.a = "WATCH";
        builder.d = new WatchAdPositiveListener(activity);
        builder.e = new WatchAdNegativeListener(activity);
        builder.a();
    }

}
