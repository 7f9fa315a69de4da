// Stand-in for NativeTemplateStyle of Google's native-ads templates (googleads-mobile-android-native-templates),
// which the app carries as a copy in this package; no registry serves it.
package com.dordevel.gujaratilyricsvideomaker.nativetempltegoogle;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {
    /**
     * Only the main background is held here; the Google template's style also carries typefaces
     * and text colours.
     */
    private ColorDrawable mainBackgroundColor;

    public ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public static class Builder {
        private final NativeTemplateStyle styles = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable mainBackgroundColor) {
            styles.mainBackgroundColor = mainBackgroundColor;
            return this;
        }

        public NativeTemplateStyle build() {
            return styles;
        }
    }
}
