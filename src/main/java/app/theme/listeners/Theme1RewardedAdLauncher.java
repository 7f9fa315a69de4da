/*
 * Fetches a rewarded ad for Theme1Activity on request. showRewardedAd starts the asynchronous
 * load, then creates the loading dialog and stores it in the activity's public loadingDialog
 * field. Theme1AdLoadCallback, which is given the same activity, reaches the dialog through that
 * field.
 */
package app.theme.listeners;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme1Activity;
import com.google.android.gms.ads.AdRequest;
import dialogs.DialogHelper2;
import dialog.RewardedCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Starts loading a rewarded ad using the rewored_video string as its ID, and shows a loading
 * dialog meanwhile.
 */
public class Theme1RewardedAdLauncher implements RewardedCallback {
    public final Theme1Activity activity;
    public Theme1RewardedAdLauncher(Theme1Activity theme1Activity) {
        this.activity = theme1Activity;
    }
    @Override
    public void showRewardedAd() {
        String adId=activity.getString(R.string.rewored_video);
        AdRequest.Builder adReqBuilder = new AdRequest.Builder();
        // The call returns at once; the outcome arrives later through Theme1AdLoadCallback.
        RewardedAd.load(activity, adId, adReqBuilder.build(), new Theme1AdLoadCallback(activity));

        // Theme1AdLoadCallback dismisses this dialog on success or failure; setCancelable(false)
        // stops the user from closing it first.
        this.activity.loadingDialog = new DialogHelper2();
        this.activity.loadingDialog.setCancelable(false);
        // Shown through the framework fragment manager from getFragmentManager(), with an empty
        // tag.
        this.activity.loadingDialog.show(this.activity.getFragmentManager(), "");
    }
}
