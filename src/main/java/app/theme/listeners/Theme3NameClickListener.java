/*
 * Handles the confirm button of the name dialog on Theme3Activity. A non-empty name is stored as
 * videoName and wrapped in a SpannableString carrying an AnimatedColorSpan. An endlessly repeating
 * ObjectAnimator then drives that span and rewrites nameText on each frame. After that the dialog
 * closes and lyrics playback starts. An empty name only shows a toast and leaves the dialog open.
 */
package app.theme.listeners;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.Toast;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme3Activity;
import spans.AnimatedColorSpan;

public class Theme3NameClickListener implements View.OnClickListener {
    public final Theme3Activity activity;
    public final EditText nameInput;
    public final Dialog dialog;

    public Theme3NameClickListener(Theme3Activity activity, EditText nameInput, Dialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (Theme3Activity.isNameEmpty(activity, nameInput)) {
            Toast.makeText(activity, "Please Enter Name", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.videoName = nameInput.getText().toString();
        AnimatedColorSpan animatedColorSpan = new AnimatedColorSpan(activity);
        SpannableString spannableString = new SpannableString(activity.videoName);
        // The span runs from index 0 to the name's length, so it covers every character of the
        // name; for a name of 5 characters it spans 0 to 5.
        spannableString.setSpan(animatedColorSpan, 0, activity.videoName.length(), 0);
        // COLOR_SPAN_FLOAT_PROPERTY goes from 0 to 100 linearly over 180000 ms, which is 3
        // minutes. A repeat count of ValueAnimator.INFINITE makes it repeat without end.
        // An earlier name's animator stops here; the lyrics keep their own animator
        if (activity.nameAnimator != null) {
            activity.nameAnimator.cancel();
        }
        activity.nameAnimator = ObjectAnimator.ofFloat(animatedColorSpan, Theme3Activity.COLOR_SPAN_FLOAT_PROPERTY, 0.0f, 100.0f);
        activity.nameAnimator.setEvaluator(new FloatEvaluator());
        activity.nameAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The same SpannableString is set again on every update, so the TextView shows the
                // span with the value the animator has just applied.
                activity.nameText.setText(spannableString);
            }
        });
        activity.nameAnimator.setInterpolator(new LinearInterpolator());
        activity.nameAnimator.setDuration(180000);
        activity.nameAnimator.setRepeatCount(ValueAnimator.INFINITE);
        activity.nameAnimator.start();
        // The dialog closes only after the animator has started, so the name is already animating
        // when lyrics playback begins.
        dialog.dismiss();
        activity.startLyricsPlayback();
    }
}
