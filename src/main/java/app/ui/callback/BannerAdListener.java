/*
 * Reacts to the editing screen's banner load result. A successful load hides only the
 * advertisement label, while a failure hides both that label and the banner container.
 */
package app.ui.callback;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoEditingActivity;

public class BannerAdListener extends AdListener {
    public final VideoEditingActivity activity;

    /**
     * Keeps the activity so both callbacks can look up views in its current layout.
     */
    public BannerAdListener(VideoEditingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        activity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
    }
}
