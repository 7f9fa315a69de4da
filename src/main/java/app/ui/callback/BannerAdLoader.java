/*
 * Creates a new banner view and makes it the only child of the activity's ad container. It sizes
 * the banner as an anchored adaptive banner from the container width in dp, starts loading it, and
 * attaches BannerAdListener to react to the outcome.
 */
package app.ui.callback;

import android.util.DisplayMetrics;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoEditingActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import helpers.StringBuilderHelper;

public class BannerAdLoader implements Runnable {
    public final VideoEditingActivity activity;

    public BannerAdLoader(VideoEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(activity.getString(R.string.admob_banner_ads));
        // Clearing the container first means a repeated run replaces the earlier banner instead of
        // stacking a second one beside it.
        activity.adViewContainer.removeAllViews();
        activity.adViewContainer.addView(activity.adView);
        DisplayMetrics outMetrics = StringBuilderHelper.getDisplayMetrics(
                activity.getWindowManager().getDefaultDisplay());
        float density = outMetrics.density;
        float adWidthPixels = activity.adViewContainer.getWidth();
        // A container not yet laid out reports width 0, so the full screen width is used instead.
        // For example, a 1080-pixel screen at density 2.75 gives 1080 / 2.75 = 392.7, which is
        // truncated to a 392 dp request.
        if (adWidthPixels == 0.0f) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // adaptive banner size from the container width in dp
        AdRequest adRequest = StringBuilderHelper.createAdRequestBuilder(activity.adView,
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (adWidthPixels / density))).build();
        activity.adView.loadAd(adRequest);
        activity.adView.setAdListener(new BannerAdListener(activity));
    }
}
