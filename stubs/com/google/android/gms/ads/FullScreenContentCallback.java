// Stand-in for Google Mobile Ads' com.google.android.gms.ads.FullScreenContentCallback (no registry serves the SDK here).
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdClicked, onAdImpression.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
