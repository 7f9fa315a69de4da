package spans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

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

    /** Draws the text at x = 10 and returns {last highlight column, first text-colour column}. */
    private static int[] draw(AnimatedColorSpan span, String text, Paint paint) {
        int width = span.getSize(paint, text, 0, text.length(), null);
        Bitmap bitmap = Bitmap.createBitmap(width + 20, 60, Bitmap.Config.ARGB_8888);
        span.draw(new Canvas(bitmap), text, 0, text.length(), 10f, 0, 45, 60, paint);
        int lastHighlight = -1;
        int firstText = Integer.MAX_VALUE;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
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
    public void drawsTheFirstProgressPercentInTheHighlightAndTheRestInTheTextColour() {
        Context context = RuntimeEnvironment.getApplication();
        AnimatedColorSpan span = new AnimatedColorSpan(context);
        assertEquals(ContextCompat.getColor(context, R.color.animated_span_highlight), span.highlightColor);
        Paint paint = new Paint();
        paint.setTextSize(40f);
        paint.setColor(Color.BLUE);
        String text = "\u2588\u2588\u2588\u2588";
        int width = span.getSize(paint, text, 0, text.length(), null);

        span.progress = 0f;
        assertEquals(-1, draw(span, text, paint)[0]);
        span.progress = 100f;
        assertEquals(Integer.MAX_VALUE, draw(span, text, paint)[1]);
        span.progress = 25f;
        int[] columns = draw(span, text, paint);
        float split = 10f + width * 0.25f;
        assertTrue(columns[0] > 10 && columns[0] < split);
        assertTrue(columns[1] >= split - 1 && columns[1] <= split + 1);
        assertEquals(Color.BLUE, paint.getColor());
    }
}
