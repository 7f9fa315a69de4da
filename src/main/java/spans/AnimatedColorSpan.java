package spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.core.content.ContextCompat;

import com.dordevel.gujaratilyricsvideomaker.R;

/**
 * Karaoke text: the first progress percent (0 to 100) of the spanned text's width is drawn in the
 * highlight colour, the rest in the text's own colour. The text stays on one line. The span draws
 * the value it holds when the text is drawn, so callers set the text again after changing it.
 */
public class AnimatedColorSpan extends ReplacementSpan {
    public float progress;
    public final int highlightColor;

    public AnimatedColorSpan(Context context) {
        this.highlightColor = ContextCompat.getColor(context, R.color.animated_span_highlight);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float width = paint.measureText(text, start, end);
        float split = x + width * this.progress / 100f;
        int textColor = paint.getColor();

        canvas.save();
        canvas.clipRect(x, top, split, bottom);
        paint.setColor(this.highlightColor);
        canvas.drawText(text, start, end, x, y, paint);
        canvas.restore();

        canvas.save();
        canvas.clipRect(split, top, x + width, bottom);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
        canvas.restore();
    }
}
