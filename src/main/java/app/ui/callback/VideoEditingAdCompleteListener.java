/*
 * Reward callback for VideoEditingActivity's rewarded ad. Because the flag is static, the
 * watermark stays off for every later VideoEditingActivity in the process, not just the one whose
 * layout is hidden here.
 */
package app.ui.callback;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.activities.VideoEditingActivity;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * On the reward, sets the static hideWaterMark and hides the watermark-removal view.
 */
public class VideoEditingAdCompleteListener implements OnUserEarnedRewardListener {
    public final VideoEditingActivity activity;

    public VideoEditingAdCompleteListener(VideoEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        VideoEditingActivity.hideWaterMark = true;
        // waterRemovedLayout is a public field of the activity and must be bound before the reward
        // is delivered.
        activity.waterRemovedLayout.setVisibility(View.GONE);
    }
}
