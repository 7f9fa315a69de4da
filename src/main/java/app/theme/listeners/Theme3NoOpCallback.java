/*
 * A RewardedCallback whose showRewardedAd does nothing, and whose constructor keeps no reference
 * to the activity it is given.
 */
package app.theme.listeners;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme3Activity;
import dialog.RewardedCallback;

public class Theme3NoOpCallback implements RewardedCallback {

    public Theme3NoOpCallback(Theme3Activity activity) {
    }

    @Override
    public void showRewardedAd() {

    }
}
