/*
 * Turns each page's position into an offset, a scale and an opacity: the scale is 1 minus the
 * distance, so position 0.3 gives 0.7, and the page turns invisible once the distance reaches 0.5.
 */
package transformers;

import android.view.View;

/**
 * The pages stay in place; the leaving page shrinks away until halfway, then the next one pops up
 * and grows to full size.
 */
public class PopTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        page.setTranslationX(-position * width);
        float scale = 1f - Math.abs(position);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(Math.abs(position) < 0.5f ? 1f : 0f);
    }
}
