// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (no registry serves the SDK here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
