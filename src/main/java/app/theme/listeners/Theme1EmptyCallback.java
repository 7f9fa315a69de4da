package app.theme.listeners;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme1Activity;
import dialog.RewardedCallback;

/**
 * RewardedCallback whose showRewardedAd does nothing, so no reward ad is loaded.
 */
public class Theme1EmptyCallback implements RewardedCallback {
    public Theme1EmptyCallback(Theme1Activity theme1Activity) {

    }

    @Override
    public void showRewardedAd() {

    }
}
