/*
 * Receives the outcome of a rewarded-ad load started for Theme2Activity. On failure it clears the
 * stored ad, resets the static hideWaterMark flag, shows a retry toast and closes the loading
 * dialog. On success it stores the ad, closes the dialog and shows the ad with a
 * Theme2RewardEarnedListener attached.
 */
package app.theme.listeners;

import android.widget.Toast;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme2Activity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Both methods dismiss loadingDialog, so the launcher must assign it before either runs.
 */
public class Theme2AdLoadCallback extends RewardedAdLoadCallback {
    public final Theme2Activity activity;

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        this.activity.rewardedAd = null;
        // hideWaterMark is a static field, so resetting it applies across every Theme2Activity
        // instance, not only to this activity.
        Theme2Activity.hideWaterMark = false;
        Toast.makeText(activity, "Try again..", Toast.LENGTH_SHORT).show();
        this.activity.loadingDialog.dismiss();
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        this.activity.rewardedAd = rewardedAd;
        this.activity.loadingDialog.dismiss();
        // The listener is attached only when the ad is non-null.
        if (this.activity.rewardedAd != null) {
            this.activity.rewardedAd.show(this.activity, new Theme2RewardEarnedListener(this.activity));
        }
    }

    public Theme2AdLoadCallback(Theme2Activity activity) {
        this.activity = activity;
    }
}
