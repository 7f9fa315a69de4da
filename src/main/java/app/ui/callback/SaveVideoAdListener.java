/*
 * Ad listener for the save screen that overrides only load failure, so a successful load leaves
 * every view as it was.
 */
package app.ui.callback;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.dordevel.gujaratilyricsvideomaker.activities.SaveVideoActivity;

/* Hides the ad area when the ad fails to load */
public class SaveVideoAdListener extends AdListener {
    public final SaveVideoActivity activity;

    public SaveVideoAdListener(SaveVideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // The ad container and its label are hidden together, so neither an empty area nor a stray
        // label stays on screen.
        activity.findViewById(R.id.layout).setVisibility(View.GONE);
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
