/*
 * Satisfies RewardedCallback without side effects: calling it loads no ad, shows no dialog and
 * leaves the watermark state unchanged.
 */
package app.ui.callback;

import com.dordevel.gujaratilyricsvideomaker.activities.VideoEditingActivity;

import dialog.RewardedCallback;

/**
 * showRewardedAd does nothing here, and the activity argument is ignored.
 */
public class WatchAdNegativeListener implements RewardedCallback {

    public WatchAdNegativeListener(VideoEditingActivity activity) {
    }

    @Override
    public void showRewardedAd() {

    }
}
