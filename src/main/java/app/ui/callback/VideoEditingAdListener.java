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
     * On load failure, drops any held ad, keeps hideWaterMark false, and dismisses textStyle.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        activity.audioHelper = null;
        VideoEditingActivity.hideWaterMark = false;

        Toast.makeText(activity, "Try again..", Toast.LENGTH_SHORT).show();
        activity.textStyle.dismiss();
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        // The ad is stored on the activity before it is shown, and the completion listener acts on
        // it.
        activity.audioHelper = ad;

        activity.textStyle.dismiss();

        RewardedAd audioHelper = activity.audioHelper;

        // display ad
        if (audioHelper != null) {
            audioHelper.show(activity, new VideoEditingAdCompleteListener(activity));
        }
    }
}
