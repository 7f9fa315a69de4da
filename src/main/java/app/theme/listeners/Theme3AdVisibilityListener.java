/*
 * Banner ad callbacks for Theme3Activity that look up their views by id on the activity each time
 * they fire. Any result removes the advertisement label. Only a failed load also removes the
 * banner view, so a loaded banner stays on screen without the label.
 */
package app.theme.listeners;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme3Activity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdListener;

/**
 * Hides the advertisement label once the banner reports a result.
 */
public class Theme3AdVisibilityListener extends AdListener {
    public final Theme3Activity activity;

    public Theme3AdVisibilityListener(Theme3Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // GONE rather than INVISIBLE, so the surrounding layout takes back the space.
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        activity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
    }
    @Override
    public void onAdLoaded() {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
