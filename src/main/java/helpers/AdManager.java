/*
 * A process-wide singleton that holds at most one preloaded interstitial. showAd hands that ad out
 * and clears the field before showing it, so one ad is never shown twice, and every way out of
 * showAd starts loading the next one. loadAd's loading flag keeps a second request from starting
 * while one is pending, and a failed load simply leaves the field empty until the next try.
 */
package helpers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Shows an interstitial before the save screens open. The callback always runs: after the ad is
 * closed, or at once when no ad is loaded or one was shown already (callers set adShown).
 */
public class AdManager {
    public static AdManager instance;

    /**
     * While this is true, showAd never shows an ad; it only runs the callback and preloads.
     */
    public boolean adShown;
    public InterstitialAd interstitialAd;
    /**
     * True from the moment a load request starts until either load callback runs.
     */
    public boolean loading;

    public interface AdCallback {
        void onComplete();
    }

    /**
     * Synchronized so callers racing on first use still get a single instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showAd(Activity activity, final AdCallback callback) {
        if (this.interstitialAd == null || this.adShown) {
            // The callback runs before preloading, so the caller is never held up by the ad
            // request.
            callback.onComplete();
            loadAd(activity.getApplicationContext());
            return;
        }
        // The reloads in the callbacks use the application context rather than the activity, which
        // may be finished by the time the ad closes.
        final Context appContext = activity.getApplicationContext();
        this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onComplete();
                loadAd(appContext);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                callback.onComplete();
                loadAd(appContext);
            }
        });
        // The field is cleared before show because loadAd returns at once while it holds an ad;
        // clearing it lets the dismiss and failure callbacks fetch a fresh one.
        InterstitialAd shown = this.interstitialAd;
        this.interstitialAd = null;
        shown.show(activity);
    }

    /**
     * Loads the next interstitial unless one is loaded or loading.
     */
    public void loadAd(Context context) {
        if (this.interstitialAd != null || this.loading) {
            return;
        }
        this.loading = true;
        // The ad unit id is read from a string resource; the request carries no extra targeting.
        InterstitialAd.load(context, context.getString(R.string.admob_interstitial_ads), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                loading = false;
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                loading = false;
                // After a failed load the field is null, so the next showAd runs its callback at
                // once and tries to load again.
                interstitialAd = null;
            }
        });
    }
}
