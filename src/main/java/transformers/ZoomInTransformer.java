/*
 * The scale is 1 + distance for pages to the left and 1 - position for pages to the right, so -0.5
 * gives 1.5 and 0.5 gives 0.5; opacity falls as 1 minus the distance.
 */
package transformers;

import android.view.View;

/**
 * The pages stay in place; the next page zooms in from nothing while the leaving one zooms out of
 * view.
 */
public class ZoomInTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        float scale = position < 0 ? 1f + Math.abs(position) : 1f - position;
        page.setTranslationX(-position * width);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - Math.abs(position));
    }
}
