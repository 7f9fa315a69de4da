package app.theme.listeners;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme5Activity;
import com.google.android.gms.ads.AdRequest;
import dialogs.DialogHelper2;
import dialog.RewardedCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Requests with the R.string.rewored_video id and a Theme5AdLoadCallback. It then shows a
 * non-cancelable DialogHelper2.
 */
public class Theme5RewardedAdLauncher implements RewardedCallback {
    public final Theme5Activity activity;

    public Theme5RewardedAdLauncher(Theme5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showRewardedAd() {
        Theme5Activity theme5Activity = this.activity;
        String string = theme5Activity.getString(R.string.rewored_video);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        RewardedAd.load(theme5Activity, string, adRequest, new Theme5AdLoadCallback(theme5Activity));
        // Must be stored in dialog, because both Theme5AdLoadCallback methods dismiss it.
        theme5Activity.dialog = new DialogHelper2();
        theme5Activity.dialog.setCancelable(false);
        Theme5Activity theme5Activity2 = this.activity;
        theme5Activity2.dialog.show(theme5Activity2.getFragmentManager(), "");
    }
}
