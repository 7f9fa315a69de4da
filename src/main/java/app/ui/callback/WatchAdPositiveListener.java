/*
 * RewardedCallback through which VideoEditingActivity fetches its rewarded ad. The load reports
 * asynchronously to VideoEditingAdListener. The dialog is stored in activity.loadingDialog, the
 * field that listener reaches to dismiss it.
 */
package app.ui.callback;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoEditingActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import dialog.RewardedCallback;
import dialogs.DialogHelper2;

/**
 * Requests the rewarded ad with a VideoEditingAdListener and shows a non-cancelable loading dialog,
 * which the listener dismisses.
 */
public class WatchAdPositiveListener implements RewardedCallback {
    public final VideoEditingActivity activity;

    public WatchAdPositiveListener(VideoEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showRewardedAd() {
        // The ad unit id comes from the rewored_video string resource, and a new empty AdRequest
        // is built on every call.
        RewardedAd.load(activity, activity.getString(R.string.rewored_video), new AdRequest.Builder().build(), new VideoEditingAdListener(activity));
        activity.loadingDialog = new DialogHelper2();
        activity.loadingDialog.setCancelable(false);
        // Shown through the framework fragment manager from getFragmentManager(), with an empty
        // tag.
        activity.loadingDialog.show(activity.getFragmentManager(), "");
    }
}
