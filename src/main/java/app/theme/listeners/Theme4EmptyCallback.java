package app.theme.listeners;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme4Activity;
import dialog.RewardedCallback;

/**
 * RewardedCallback whose showRewardedAd does nothing, so no reward ad is loaded.
 */
public class Theme4EmptyCallback implements RewardedCallback {
    public Theme4EmptyCallback(Theme4Activity theme4Activity) {

    }

    @Override
    public void showRewardedAd() {

    }
}
