// Stand-in for Google Mobile Ads' com.google.android.gms.ads.nativead.NativeAd (no registry serves the SDK here).
package com.google.android.gms.ads.nativead;

/** No native ad ever loads here, so no instance exists; the type is there for the callers. */
public abstract class NativeAd {
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
