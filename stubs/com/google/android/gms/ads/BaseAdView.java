// Stand-in for Google Mobile Ads' com.google.android.gms.ads.BaseAdView (no registry serves the SDK here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner that never shows an ad: there is no ad server, so every load fails with "no fill". */
public abstract class BaseAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    /**
     * This simply replaces an earlier ID, where the SDK throws IllegalStateException on a second
     * call.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Likewise replaces an earlier size, where the SDK throws.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The failure is posted on the main looper and goes to the listener set by the time it runs. */
    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }

    /** Nothing refreshes without an ad, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    /** Drops a failure not yet delivered. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
