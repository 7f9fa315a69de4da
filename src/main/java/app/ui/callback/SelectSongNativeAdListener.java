/*
 * Places a loaded native ad into the song screen's template view while the activity is alive and
 * hides the advertisement label. If the activity is already destroyed, the ad is released instead
 * of shown.
 */
package app.ui.callback;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.activities.SelectSongActivity;
import com.dordevel.gujaratilyricsvideomaker.nativetempltegoogle.NativeTemplateStyle;
import com.dordevel.gujaratilyricsvideomaker.nativetempltegoogle.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

public class SelectSongNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final SelectSongActivity activity;

    public SelectSongNativeAdListener(SelectSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // Checking isDestroyed first keeps findViewById and the template calls from running on a
        // torn-down activity.
        if (!activity.isDestroyed()) {
            NativeTemplateStyle nativeAdStyle = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
            TemplateView template = activity.findViewById(R.id.my_template);
            activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
            template.setVisibility(View.VISIBLE);
            template.setStyles(nativeAdStyle);
            template.setNativeAd(nativeAd);
            // The early return stops the destroy call below from releasing an ad that was just
            // given to the template.
            return;
        }
        // the activity is gone, release the ad
        nativeAd.destroy();
    }
}
