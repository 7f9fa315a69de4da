/*
 * Draws wrapped text through a StaticLayout into a real bitmap and scans its pixel columns.
 * AnimatedColorSpan must colour everything left of progress percent of the screen width in its
 * highlight colour and leave the rest in the paint's own colour, on every wrapped line.
 */
package spans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.dordevel.gujaratilyricsvideomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatedColorSpanTest {

    /** Lays the text out at the screen's width and returns {last highlight column, first text-colour column}. */
    private static int[] draw(AnimatedColorSpan span, SpannableString text, TextPaint paint, int screen) {
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, screen).build();
        // More than one line is required so the split is also checked on wrapped lines, since
        // every row of each column is scanned.
        assertTrue(layout.getLineCount() > 1);
        Bitmap bitmap = Bitmap.createBitmap(screen, layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        int lastHighlight = -1;
        int firstText = Integer.MAX_VALUE;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                // Exact matches only: antialiased edge pixels blend the two colours, match neither
                // and are skipped.
                if (pixel == span.highlightColor) {
                    lastHighlight = Math.max(lastHighlight, x);
                } else if (pixel == Color.BLUE) {
                    firstText = Math.min(firstText, x);
                }
            }
        }
        return new int[]{lastHighlight, firstText};
    }

    @Test
    public void coloursTheTextLeftOfProgressPercentOfTheScreenInTheHighlightAndLetsItWrap() {
        Context context = RuntimeEnvironment.getApplication();
        int screen = context.getResources().getDisplayMetrics().widthPixels;
        AnimatedColorSpan span = new AnimatedColorSpan(context);
        assertEquals(ContextCompat.getColor(context, R.color.animated_span_highlight), span.highlightColor);
        TextPaint paint = new TextPaint();
        paint.setTextSize(40f);
        paint.setColor(Color.BLUE);
        // Groups separated by spaces give the layout places to break, so twelve of them wrap over
        // several lines at the screen width.
        SpannableString text = new SpannableString("\u2588\u2588\u2588 ".repeat(12));
        text.setSpan(span, 0, text.length(), 0);

        span.progress = 0f;
        // At 0 no highlight pixel is drawn, so the column stays at its -1 start value.
        assertEquals(-1, draw(span, text, paint, screen)[0]);
        span.progress = 100f;
        assertEquals(Integer.MAX_VALUE, draw(span, text, paint, screen)[1]);
        span.progress = 25f;
        int[] columns = draw(span, text, paint, screen);
        // For a 320-pixel screen the split is at 80: the highlight must end before column 80, and
        // blue must start within a pixel of it to allow for rounding.
        float split = screen * 0.25f;
        assertTrue(columns[0] > 0 && columns[0] < split);
        assertTrue(columns[1] >= split - 1 && columns[1] <= split + 1);
    }
}
