/*
 * Reward callback for Theme2Activity's rewarded ad. Once the user earns the reward, the watermark
 * stays off for the rest of the process and the removal prompt on this activity is hidden.
 */
package app.theme.listeners;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme2Activity;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Sets the static hideWaterMark, which is shared by every Theme2Activity, and hides
 * waterRemovedLayout.
 */
public class Theme2RewardEarnedListener implements OnUserEarnedRewardListener {
    public final Theme2Activity activity;

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        Theme2Activity.hideWaterMark = true;
        // Reads the activity's public field directly, so waterRemovedLayout must be bound before
        // the reward arrives.
        this.activity.waterRemovedLayout.setVisibility(View.GONE);
    }

    public Theme2RewardEarnedListener(Theme2Activity activity) {
        this.activity = activity;
    }
}
