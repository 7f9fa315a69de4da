/*
 * Ad listener for the song selection screen. Only load failure is handled, and it hides the ad
 * layout together with its advertisement label.
 */
package app.ui.callback;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.activities.SelectSongActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class SelectSongAdListener extends AdListener {
    public final SelectSongActivity activity;

    public SelectSongAdListener(SelectSongActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Hiding the container as well frees the space the ad would have taken.
        activity.findViewById(R.id.layout).setVisibility(View.GONE);
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
