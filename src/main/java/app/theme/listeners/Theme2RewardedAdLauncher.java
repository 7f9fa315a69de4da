/*
 * Starts a rewarded-ad load for Theme2Activity using the ad unit id from the rewored_video string
 * resource, then shows a loading dialog over the activity. Theme2AdLoadCallback stores or clears
 * the ad and closes that dialog once the load finishes.
 */
package app.theme.listeners;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme2Activity;
import com.google.android.gms.ads.AdRequest;
import dialogs.DialogHelper2;
import dialog.RewardedCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class Theme2RewardedAdLauncher implements RewardedCallback {

    public final Theme2Activity activity;

    @Override
    public void showRewardedAd() {
        String adId = activity.getString(R.string.rewored_video);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        RewardedAd.load(activity, adId, adRequest, new Theme2AdLoadCallback(activity));
        // Must be stored in loadingDialog, because both Theme2AdLoadCallback methods dismiss it.
        activity.loadingDialog = new DialogHelper2();
        // With cancelling turned off, the user cannot dismiss the dialog, so it stays up until one
        // of the callback methods closes it.
        activity.loadingDialog.setCancelable(false);
        activity.loadingDialog.show(activity.getFragmentManager(), "");
    }

    public Theme2RewardedAdLauncher(Theme2Activity activity) {
        this.activity = activity;
    }
}
