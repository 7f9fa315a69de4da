/*
 * Receives the result of a rewarded ad load for Theme1Activity and writes it into that activity's
 * shared state: its rewardedAd field, the static hideWaterMark flag and loadingDialog. A failed
 * load clears the ad and asks the user to retry. A loaded ad is stored and shown at once.
 */
package app.theme.listeners;

import android.widget.Toast;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme1Activity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Handles the rewarded ad load started by Theme1RewardedAdLauncher; both outcomes dismiss the
 * loading dialog.
 */
public class Theme1AdLoadCallback extends RewardedAdLoadCallback {
    public final Theme1Activity activity;

    public Theme1AdLoadCallback(Theme1Activity theme1Activity) {
        this.activity = theme1Activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Clearing both rewardedAd and the static hideWaterMark flag means a failed load leaves
        // the watermark on.
        this.activity.rewardedAd = null;
        Theme1Activity.hideWaterMark = false;
        Toast.makeText(this.activity, "Try again..", Toast.LENGTH_SHORT).show();
        this.activity.loadingDialog.dismiss();
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        this.activity.rewardedAd = rewardedAd;
        // The dialog is dismissed before show is called, so it does not stay over the ad.
        this.activity.loadingDialog.dismiss();
        // The ad is shown; Theme1RewardEarnedListener removes the watermark.
        if (this.activity.rewardedAd != null) {
            this.activity.rewardedAd.show(this.activity, new Theme1RewardEarnedListener(this.activity));
        }
    }
}
