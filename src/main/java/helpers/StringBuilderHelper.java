/*
 * Three static helpers that share no state.
 */
package helpers;

import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Small helpers of the banner and lyric code.
 */
public class StringBuilderHelper {

    public static DisplayMetrics getDisplayMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The metrics are filled once from the display at call time and are not updated later.
        display.getMetrics(metrics);
        return metrics;
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /**
     * Gives the banner its adaptive size, which must be set before it loads, and returns a new
     * request builder for it.
     */
    public static AdRequest.Builder createAdRequestBuilder(AdView adView, AdSize adSize) {
        adView.setAdSize(adSize);
        // The builder comes back empty of extras; the caller adds any it needs and calls build.
        return new AdRequest.Builder();
    }
}
