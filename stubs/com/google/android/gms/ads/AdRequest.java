// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (no registry serves the SDK here).
package com.google.android.gms.ads;

/** A request carries nothing: there is no ad server to send it to. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest(Builder builder) {
    }

    /**
     * Unlike the SDK's, this Builder sets nothing.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
