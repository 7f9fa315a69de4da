/*
 * Starts a rewarded-ad load for Theme5Activity using the ad unit id from the rewored_video string
 * resource, then shows a loading dialog over the activity. Theme5AdLoadCallback stores or clears
 * the ad and closes that dialog once the load finishes.
 */
package app.theme.listeners;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme5Activity;
import com.google.android.gms.ads.AdRequest;
import dialogs.DialogHelper2;
import dialog.RewardedCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class Theme5RewardedAdLauncher implements RewardedCallback {
    public final Theme5Activity activity;

    public Theme5RewardedAdLauncher(Theme5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showRewardedAd() {
        String adId = activity.getString(R.string.rewored_video);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        RewardedAd.load(activity, adId, adRequest, new Theme5AdLoadCallback(activity));
        // Must be stored in loadingDialog, because both Theme5AdLoadCallback methods dismiss it.
        activity.loadingDialog = new DialogHelper2();
        // With cancelling turned off, the user cannot dismiss the dialog, so it stays up until one
        // of the callback methods closes it.
        activity.loadingDialog.setCancelable(false);
        activity.loadingDialog.show(activity.getFragmentManager(), "");
    }
}
