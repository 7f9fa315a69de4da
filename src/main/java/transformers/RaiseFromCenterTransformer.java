/*
 * Scales pages at a positive position to 1 minus that position, so 0.25 gives 0.75, and lifts them
 * in Z so they draw above the current page.
 */
package transformers;

import android.view.View;

/**
 * The next page rises from the centre over the current one, growing from nothing to full size.
 */
public class RaiseFromCenterTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        page.setTranslationX(-position * width);
        if (position > 0) {
            page.setScaleX(1f - position);
            page.setScaleY(1f - position);
            page.setTranslationZ(1f);
        }
    }
}
