/*
 * Each draw pass calls updateDrawState, which turns progress into a horizontal gradient with two
 * stops at the same split point, so the two colours meet at a hard edge with no blend. The width
 * comes from the screen, not from the text.
 */
package spans;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import androidx.core.content.ContextCompat;

import com.dordevel.gujaratilyricsvideomaker.R;

/**
 * Karaoke text: the text left of progress percent (0 to 100) of the screen's width is drawn in the
 * highlight colour, the rest in the text's own colour. The span only colours the paint, so the
 * TextView lays the text out and wraps it. The span colours with the value it holds when the text
 * is drawn, so callers set the text again after changing it.
 */
public class AnimatedColorSpan extends CharacterStyle implements UpdateAppearance {
    /**
     * Read on every draw. For example, 25 on a 1080-pixel-wide screen gives split 0.25, so the
     * edge falls at x = 270.
     */
    public float progress;
    public final int highlightColor;
    private final int screenWidth;

    public AnimatedColorSpan(Context context) {
        this.highlightColor = ContextCompat.getColor(context, R.color.animated_span_highlight);
        // The width is read once here, so a later rotation does not move the gradient's end.
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        float split = this.progress / 100f;
        // The colour is read from the paint before the shader replaces it, so the part not yet
        // highlighted keeps whatever colour the TextView set.
        int textColor = paint.getColor();
        // CLAMP repeats the end colours past 0 and screenWidth, so text outside that range is
        // drawn in the highlight colour on the left and the text colour on the right.
        paint.setShader(new LinearGradient(0f, 0f, this.screenWidth, 0f,
                new int[]{this.highlightColor, this.highlightColor, textColor, textColor},
                new float[]{0f, split, split, 1f}, Shader.TileMode.CLAMP));
    }
}
