package app.ui.callback;

import android.util.DisplayMetrics;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoEditingActivity;

import x2.StringBuilderHelper;

public class BannerAdLoader implements Runnable {
    public final VideoEditingActivity activity;

    public BannerAdLoader(VideoEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adBanner = new b4.i_2(activity);
        activity.adBanner.setAdUnitId(activity.getString(R.string.admob_banner_ads));
        // Clears the container first so that running this again doesn't stack a second banner.
        activity.adViewContainer.removeAllViews();
        activity.adViewContainer.addView(activity.adBanner);
        DisplayMetrics outMetrics = StringBuilderHelper.getDisplayMetrics(
                activity.getWindowManager().getDefaultDisplay());
        // This is the density, despite the name.
        float widthPixels = outMetrics.density;
        float adWidthPixels = activity.adViewContainer.getWidth();
        // The width is 0 before the container is laid out, so the screen width is used instead.
        // Example: 1080 px / 2.625 density gives 411 dp.
        if (adWidthPixels == 0.0f) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // adaptive banner size from the container width in dp
        b4.f_2 adRequest = new b4.f_2(StringBuilderHelper.createAdRequestBuilder(activity.adBanner,
                b4.g_2.b(activity, (int) (adWidthPixels / widthPixels))));
        activity.adBanner.b(adRequest);
        activity.adBanner.setAdListener(new BannerAdListener(activity));
    }
}
