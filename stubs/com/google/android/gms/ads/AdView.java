// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView (no registry serves the SDK here).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
