/*
 * Scale and opacity both fall by half the distance, so a page at position ±1 is drawn at half size
 * and half opacity; no translation is set.
 */
package transformers;

import android.view.View;

/**
 * The pages slide while shrinking toward the middle of the move.
 */
public class ZoomOutTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        float scale = 1f - 0.5f * Math.abs(position);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.5f * Math.abs(position));
    }
}
