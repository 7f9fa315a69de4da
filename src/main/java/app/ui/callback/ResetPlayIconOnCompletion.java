/*
 * Holds one ImageView and sets the play drawable on it each time the MediaPlayer it is registered
 * with reaches the end of its media.
 */
package app.ui.callback;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.dordevel.gujaratilyricsvideomaker.R;

/* Resetting preview icon on completion */
public final class ResetPlayIconOnCompletion implements MediaPlayer.OnCompletionListener {
    public final ImageView playIcon;

    public ResetPlayIconOnCompletion(ImageView playIcon) {
        this.playIcon = playIcon;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playIcon.setImageResource(R.drawable.play);
    }
}
