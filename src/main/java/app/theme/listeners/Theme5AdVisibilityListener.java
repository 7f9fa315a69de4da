package app.theme.listeners;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme5Activity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * onAdFailedToLoad hides both the advertisement label and the banner. onAdLoaded hides only the
 * label and leaves the banner visible.
 */
public class Theme5AdVisibilityListener extends AdListener {

    public final Theme5Activity activity;

    public Theme5AdVisibilityListener(Theme5Activity activity) {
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
