/*
 * An incoming page at position p is held in place, faded to alpha 1 - p and scaled to 0.75 +
 * 0.25(1 - p): at p = 0.4 that gives alpha 0.6 and scale 0.9. The leaving page slides normally and
 * is raised to cover it.
 */
package transformers;

import android.view.View;

/**
 * The leaving page slides away; the next page comes from below, fading in and growing from three
 * quarters of its size.
 */
public class DepthPageTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        if (position > 0) {
            float scale = 0.75f + 0.25f * (1f - position);
            page.setTranslationX(-position * width);
            page.setAlpha(1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else if (position < 0) {
            page.setTranslationZ(1f);
        }
    }
}
