/*
 * Shows a loaded native ad on the save screen through its template view, styled with no main
 * background colour. The advertisement label is hidden once the ad is placed.
 */
package app.ui.callback;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.activities.SaveVideoActivity;
import com.dordevel.gujaratilyricsvideomaker.nativetempltegoogle.NativeTemplateStyle;
import com.dordevel.gujaratilyricsvideomaker.nativetempltegoogle.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

public class SaveVideoNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final SaveVideoActivity activity;

    public SaveVideoNativeAdListener(SaveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The ad can arrive after the activity is destroyed; it is then released instead of shown.
        if (activity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        NativeTemplateStyle nativeAdStyle = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
        TemplateView template = activity.findViewById(R.id.my_template);
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        template.setVisibility(View.VISIBLE);
        template.setStyles(nativeAdStyle);
        // The ad is handed to the template here. This listener destroys an ad itself only in the
        // destroyed-activity case above.
        template.setNativeAd(nativeAd);
    }
}
