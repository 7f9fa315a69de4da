/*
 * Reward callback for Theme5Activity's rewarded ad. Once the user earns the reward, the watermark
 * stays off for the rest of the process and the removal prompt on this activity is hidden.
 */
package app.theme.listeners;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme5Activity;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Sets the static hideWaterMark, which is shared by every Theme5Activity, and hides
 * waterRemovedLayout.
 */
public class Theme5RewardEarnedListener implements OnUserEarnedRewardListener {
    public final Theme5Activity activity;

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        Theme5Activity.hideWaterMark = true;
        // Reads the activity's public field directly, so waterRemovedLayout must be bound before
        // the reward arrives.
        this.activity.waterRemovedLayout.setVisibility(View.GONE);
    }

    public Theme5RewardEarnedListener(Theme5Activity activity) {
        this.activity = activity;
    }
}
