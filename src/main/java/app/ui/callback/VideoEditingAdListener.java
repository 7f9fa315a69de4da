package app.ui.callback;

import android.widget.Toast;

import com.dordevel.gujaratilyricsvideomaker.activities.VideoEditingActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/* Load callback for the rewarded ad in VideoEditingActivity */
public class VideoEditingAdListener extends RewardedAdLoadCallback {
    public final VideoEditingActivity activity;

    public VideoEditingAdListener(VideoEditingActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * On load failure, drops any held ad, keeps hideWaterMark false, and closes the loading dialog.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        activity.rewardedAd = null;
        VideoEditingActivity.hideWaterMark = false;

        Toast.makeText(activity, "Try again..", Toast.LENGTH_SHORT).show();
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        // The ad is stored on the activity before it is shown; on the reward,
        // VideoEditingAdCompleteListener removes the watermark.
        activity.rewardedAd = ad;

        activity.loadingDialog.dismiss();

        // display ad
        if (activity.rewardedAd != null) {
            activity.rewardedAd.show(activity, new VideoEditingAdCompleteListener(activity));
        }
    }
}
