package app.ui.callback;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.activities.SaveVideoActivity;
import com.dordevel.gujaratilyricsvideomaker.nativetempltegoogle.TemplateView;

import o7.NativeAdStyle;

public class SaveVideoNativeAdListener implements q4.b_2.c_2 {
    public final SaveVideoActivity activity;

    public SaveVideoNativeAdListener(SaveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(q4.b_2 nativeAd) {
        NativeAdStyle nativeAdStyle = new NativeAdStyle();
        nativeAdStyle.backgroundColor = null;
        TemplateView template = activity.findViewById(R.id.my_template);
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        template.setVisibility(View.VISIBLE);
        template.setStyles(nativeAdStyle);
        template.setNativeAd(nativeAd);
    }
}
