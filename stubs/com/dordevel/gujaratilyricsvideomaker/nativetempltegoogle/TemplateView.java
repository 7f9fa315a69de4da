// Stand-in for TemplateView of Google's native-ads templates (googleads-mobile-android-native-templates),
// which the app carries as a copy in this package; no registry serves it. A plain view for the ad stand-in.
package com.dordevel.gujaratilyricsvideomaker.nativetempltegoogle;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this view's own background is set; the Google template styles its inflated child views
     * instead.
     */
    public void setStyles(NativeTemplateStyle styles) {
        ColorDrawable mainBackground = styles.getMainBackgroundColor();
        if (mainBackground != null) {
            setBackground(mainBackground);
        }
    }

    /** The ad stand-in never loads a native ad, so no ad ever reaches here to be laid out. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
