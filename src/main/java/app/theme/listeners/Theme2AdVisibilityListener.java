package app.theme.listeners;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme2Activity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * onAdFailedToLoad hides both the advertisement label and the banner. onAdLoaded hides only the
 * label and leaves the banner visible.
 */
public class Theme2AdVisibilityListener extends AdListener {

    public final Theme2Activity activity;

    public Theme2AdVisibilityListener(Theme2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        this.activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        this.activity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        this.activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
