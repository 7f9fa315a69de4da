/*
 * This works like the horizontal flip, but about the X axis and with the sign reversed: at
 * position 0.5 the rotation is -90 degrees, where |rotation| is no longer below 90 and the page
 * turns invisible.
 */
package transformers;

import android.view.View;

/**
 * The page flips around its horizontal axis to show the next page on its back.
 */
public class FlipVerticalTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        float rotation = -180f * position;
        page.setTranslationX(-position * width);
        page.setRotationX(rotation);
        page.setAlpha(Math.abs(rotation) < 90f ? 1f : 0f);
    }
}
