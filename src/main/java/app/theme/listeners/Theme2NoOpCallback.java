/*
 * A RewardedCallback whose showRewardedAd does nothing, and whose constructor keeps no reference
 * to the activity it is given.
 */
package app.theme.listeners;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme2Activity;
import dialog.RewardedCallback;

public class Theme2NoOpCallback implements RewardedCallback {

    public Theme2NoOpCallback(Theme2Activity activity) {
    }

    @Override
    public void showRewardedAd() {

    }
}
