/*
 * A RewardedCallback whose showRewardedAd does nothing, and whose constructor keeps no reference
 * to the activity it is given.
 */
package app.theme.listeners;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme5Activity;
import dialog.RewardedCallback;

public class Theme5NoOpCallback implements RewardedCallback {

    public Theme5NoOpCallback(Theme5Activity activity) {
    }

    @Override
    public void showRewardedAd() {

    }
}
