/*
 * Reward callback for Theme4Activity's rewarded ad. hideWaterMark is static, so the grant applies
 * to every Theme4Activity in the same process, while only this instance's layout is hidden here.
 */
package app.theme.listeners;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme4Activity;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Passed to showAd: sets the static hideWaterMark flag and hides the watermark-removal layout.
 */
public class Theme4RewardEarnedListener implements OnUserEarnedRewardListener {
    public final Theme4Activity activity;

    public Theme4RewardEarnedListener(Theme4Activity theme4Activity) {
        this.activity = theme4Activity;
    }
    @Override
    public void onUserEarnedReward(RewardItem reward) {
        Theme4Activity.hideWaterMark = true;
        // Uses the activity's public field directly, so waterRemovedLayout must be bound before
        // the reward is delivered.
        this.activity.waterRemovedLayout.setVisibility(View.GONE);
    }
}
