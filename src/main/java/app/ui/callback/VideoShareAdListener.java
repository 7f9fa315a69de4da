/*
 * Listener for the share screen's ad that overrides only load failure, so a successful load
 * changes no views here.
 */
package app.ui.callback;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoShareActivity;

/* Hides the ad area when the ad fails to load */
public class VideoShareAdListener extends AdListener {
    public final VideoShareActivity activity;

    public VideoShareAdListener(VideoShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // The container and its label are hidden together, collapsing the ad area instead of
        // leaving an empty box.
        activity.findViewById(R.id.layout).setVisibility(View.GONE);
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
