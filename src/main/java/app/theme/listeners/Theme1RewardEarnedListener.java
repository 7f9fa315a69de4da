/*
 * Reward callback for Theme1Activity's rewarded ad. hideWaterMark is a static field, so granting
 * it once affects every Theme1Activity in the same process, not only the one whose container is
 * hidden here.
 */
package app.theme.listeners;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme1Activity;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Passed to showAd: sets the static hideWaterMark flag and hides the watermark-removal container.
 */
public class Theme1RewardEarnedListener implements OnUserEarnedRewardListener {
    public final Theme1Activity activity;

    public Theme1RewardEarnedListener(Theme1Activity theme1Activity) {
        this.activity = theme1Activity;
    }
    @Override
    public void onUserEarnedReward(RewardItem reward) {
        Theme1Activity.hideWaterMark = true;
        // Uses the activity's public field directly, so waterRemovedContainer must already be
        // bound when the reward is delivered.
        this.activity.waterRemovedContainer.setVisibility(View.GONE);
    }
}
