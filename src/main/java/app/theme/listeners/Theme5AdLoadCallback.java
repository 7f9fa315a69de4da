package app.theme.listeners;

import android.widget.Toast;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme5Activity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Both methods dismiss dialog, so the launcher must assign it before either runs.
 */
public class Theme5AdLoadCallback extends RewardedAdLoadCallback {
    public final Theme5Activity activity;

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        this.activity.adHelper = null;
        Theme5Activity.hideWaterMark = false;
        Toast.makeText(activity, "Try again..", 0).show();
        this.activity.dialog.dismiss();
    }

    @Override
    public void onAdLoaded(RewardedAd o) {
        RewardedAd loadedAd = (RewardedAd) o;
        this.activity.adHelper = loadedAd;
        this.activity.dialog.dismiss();
        // The listener is attached only when the cast result is non-null.
        if (this.activity.adHelper != null) {
            this.activity.adHelper.show(this.activity, new Theme5RewardEarnedListener(this.activity));
        }
    }

    public Theme5AdLoadCallback(Theme5Activity activity) {
        this.activity = activity;
    }
}
