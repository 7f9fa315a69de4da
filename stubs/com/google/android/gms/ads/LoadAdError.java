// Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError (no registry serves the SDK here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /**
     * The SDK's also takes a cause and ResponseInfo.
     */
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** Not in the SDK: what every load of this stand-in gets, as there is no ad server to fill it. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }
}
