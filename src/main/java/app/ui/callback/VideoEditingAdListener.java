package app.ui.callback;

import android.widget.Toast;

import com.dordevel.gujaratilyricsvideomaker.activities.VideoEditingActivity;

/* Load callback for the rewarded ad in VideoEditingActivity */
public class VideoEditingAdListener extends t4.c_2 {
    public final VideoEditingActivity activity;

    public VideoEditingAdListener(VideoEditingActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * On load failure, drops any held ad, keeps hideWaterMark false, and dismisses textStyle.
     */
    @Override
    public void a(b4.m_2 adError) {
        activity.audioHelper = null;
        VideoEditingActivity.hideWaterMark = false;

        Toast.makeText(activity, "Try again..", Toast.LENGTH_SHORT).show();
        activity.textStyle.dismiss();
    }

    @Override
    public void b(Object ad) {
        // The ad is stored on the activity before it is shown, and the completion listener acts on
        // it.
        activity.audioHelper = (t4.b_2) ad;

        activity.textStyle.dismiss();

        t4.b_2 audioHelper = activity.audioHelper;

        // display ad
        if (audioHelper != null) {
            audioHelper.c(activity, new VideoEditingAdCompleteListener(activity));
        }
    }
}
