// Stand-in for Google Mobile Ads' com.google.android.gms.ads.rewarded.RewardedAd (no registry serves the SDK here).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * There is no ad server: a load fails with "no fill" on the main looper, unless a test has called
 * {@link #fillNextForTest(RewardItem)}, which makes the next load deliver an ad that grants that reward.
 */
public final class RewardedAd {
    private static RewardItem nextReward;

    private final RewardItem reward;
    private FullScreenContentCallback fullScreenContentCallback;

    private RewardedAd(RewardItem reward) {
        this.reward = reward;
    }

    /** For tests only: the next {@link #load} fills, and showing that ad grants {@code reward}. */
    public static void fillNextForTest(RewardItem reward) {
        nextReward = reward;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final RewardedAdLoadCallback loadCallback) {
        // Read and cleared when load is called, so a fill set afterwards, or a second load, gets
        // no fill; the context, unit ID and request are ignored.
        final RewardItem reward = nextReward;
        nextReward = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (reward != null) {
                    loadCallback.onAdLoaded(new RewardedAd(reward));
                } else {
                    loadCallback.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    /** Posted on the main looper: the ad is shown, earns its reward and is dismissed. */
    public void show(Activity activity, final OnUserEarnedRewardListener onUserEarnedRewardListener) {
        // The activity is ignored and nothing is drawn; the callbacks and the reward all arrive in
        // one posted task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdShowedFullScreenContent();
                }
                onUserEarnedRewardListener.onUserEarnedReward(reward);
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
