package app.ui.callback;

import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoEditingActivity;

import dialogs.DialogHelper;

public class WatchAdClickListener implements View.OnClickListener {
    public final VideoEditingActivity activity;

    public WatchAdClickListener(VideoEditingActivity activity) {
        this.activity = activity;
    }

    // show dialog before watching ad
    @Override
    public void onClick(View v) {
        // The builder is kept in activity.dialogBuilder. All fields are set before show() is called,
        // so it sees the full configuration.
        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(activity);
        activity.dialogBuilder = builder;
        builder.iconRes = R.drawable.lockgif;
        builder.cancelable = true;
        builder.negativeText = "CANCEL";
        builder.positiveText = "WATCH";
        builder.positiveListener = new WatchAdPositiveListener(activity);
        builder.negativeListener = new WatchAdNegativeListener(activity);
        builder.show();
    }

}
