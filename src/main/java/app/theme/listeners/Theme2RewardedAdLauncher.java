package app.theme.listeners;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme2Activity;
import com.google.android.gms.ads.AdRequest;
import dialogs.DialogHelper2;
import dialog.RewardedCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Requests with the R.string.rewored_video id and a Theme2AdLoadCallback. It then shows a
 * non-cancelable DialogHelper2.
 */
public class Theme2RewardedAdLauncher implements RewardedCallback {

    public final Theme2Activity activity;

    @Override
    public void showRewardedAd() {
        Theme2Activity theme2Activity = this.activity;
        String string = theme2Activity.getString(R.string.rewored_video);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        RewardedAd.load(theme2Activity, string, adRequest, new Theme2AdLoadCallback(theme2Activity));
        // Must be stored in dataHelper, because both Theme2AdLoadCallback methods dismiss it.
        theme2Activity.dataHelper = new DialogHelper2();
        // Not cancelable, so only the callback closes it.
        theme2Activity.dataHelper.setCancelable(false);
        Theme2Activity theme2Activity2 = this.activity;
        theme2Activity2.dataHelper.show(theme2Activity2.getFragmentManager(), "");
    }

    public Theme2RewardedAdLauncher(Theme2Activity activity) {
        this.activity = activity;
    }
}
