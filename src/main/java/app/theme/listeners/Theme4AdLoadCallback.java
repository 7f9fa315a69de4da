/*
 * Receives the outcome of a rewarded ad load for Theme4Activity and stores it in that activity's
 * fields: rewardedAd, the static hideWaterMark flag and loadingDialog. A failure clears the ad and
 * asks the user to try again. A loaded ad is kept and shown at once.
 */
package app.theme.listeners;

import android.widget.Toast;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme4Activity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Handles the rewarded ad load started by Theme4RewardedAdLauncher; both outcomes dismiss
 * loadingDialog.
 */
public class Theme4AdLoadCallback extends RewardedAdLoadCallback {
    public final Theme4Activity activity;

    public Theme4AdLoadCallback(Theme4Activity theme4Activity) {
        this.activity = theme4Activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Resetting rewardedAd and the static hideWaterMark flag keeps the watermark on when the
        // load fails.
        this.activity.rewardedAd = null;
        Theme4Activity.hideWaterMark = false;
        Toast.makeText(this.activity, "Try again..", Toast.LENGTH_SHORT).show();
        this.activity.loadingDialog.dismiss();
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        this.activity.rewardedAd = rewardedAd;
        // Dismissing before show keeps the loading dialog from sitting over the ad.
        this.activity.loadingDialog.dismiss();
        // The ad is shown; Theme4RewardEarnedListener removes the watermark.
        if (this.activity.rewardedAd != null) {
            this.activity.rewardedAd.show(this.activity, new Theme4RewardEarnedListener(this.activity));
        }
    }
}
