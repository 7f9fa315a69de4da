/*
 * The leaving page rotates about its bottom-left corner by up to 45 degrees and is raised. The
 * incoming page cancels 90% of the slide and loses 10% of its size per page, so at position 1 it
 * sits a tenth of a width right at 90% size.
 */
package transformers;

import android.view.View;

/**
 * The next page waits in a cascade behind the current one, a little to the right and smaller, and
 * moves up as the current page falls away to the left.
 */
public class CascadingPageTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        if (position < 0) {
            page.setPivotX(0f);
            page.setPivotY(height);
            page.setRotation(45f * position);
            page.setTranslationZ(1f);
        } else {
            float scale = 1f - 0.1f * position;
            page.setTranslationX(-position * width * 0.9f);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
