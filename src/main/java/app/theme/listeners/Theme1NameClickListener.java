/*
 * Applies the name typed into a dialog to Theme1Activity. An empty name only shows a toast and
 * leaves the dialog open. Otherwise the name is stored in videoName and wrapped in a
 * SpannableString that one span covers entirely. An endless linear ObjectAnimator, saved in
 * activity.nameAnimator, drives that span. The dialog then closes and playAudio runs.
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

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme1Activity;
import spans.AnimatedColorSpan;

public class Theme1NameClickListener implements View.OnClickListener {
    public final EditText nameInput;
    public final Dialog dialog;
    public final Theme1Activity activity;

    public Theme1NameClickListener(Theme1Activity activity, EditText nameInput, Dialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        if (Theme1Activity.isNameEmpty(this.activity, this.nameInput)) {
            Toast.makeText(this.activity, "Please Enter Name", Toast.LENGTH_SHORT).show();
        } else {
            // The text is read once here, so later edits to the field reach neither videoName nor
            // the spannable.
            this.activity.videoName = this.nameInput.getText().toString();
            AnimatedColorSpan span = new AnimatedColorSpan(this.activity);
            final SpannableString spannable = new SpannableString(this.activity.videoName);
            // The span runs from 0 to the name's length, so every character carries it; for
            // "Hello" that is indices 0 to 5.
            spannable.setSpan(span, 0, this.activity.videoName.length(), 0);


            // Animates the span's float property from 0 to 100; the animator is kept on the
            // activity so it can be reached later.
            // An earlier name's animator stops here; the lyrics keep their own animator
            if (this.activity.nameAnimator != null) {
                this.activity.nameAnimator.cancel();
            }
            this.activity.nameAnimator = ObjectAnimator.ofFloat(span, Theme1Activity.ANIMATED_FLOAT_PROPERTY, 0, 100);
            this.activity.nameAnimator.setEvaluator(new FloatEvaluator());
            // The animator changes only a property of the span. Setting the same spannable on
            // nameText on every frame is what makes the view draw the new value.
            this.activity.nameAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    activity.nameText.setText(spannable);

                }
            });
            this.activity.nameAnimator.setInterpolator(new LinearInterpolator());
            // One pass takes 180000 ms (3 minutes); ValueAnimator.INFINITE makes it loop
            // until cancelled.
            this.activity.nameAnimator.setDuration(180000L);
            this.activity.nameAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.activity.nameAnimator.start();

            // The dialog closes and playback begins only after the animator has started, so the
            // name is already animating when the audio starts.
            this.dialog.dismiss();
            this.activity.playAudio();

        }

    }
}
