/*
 * Holds every page in place; a page leaving to the left gets a height scale of 1 + position, so
 * -0.4 gives 0.6, and is drawn above the next page.
 */
package transformers;

import android.view.View;

/**
 * The current page shuts toward its middle line like a shutter and uncovers the next page lying
 * under it.
 */
public class VerticalShutTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        page.setTranslationX(-position * width);
        if (position < 0) {
            page.setScaleY(1f + position);
            page.setTranslationZ(1f);
        }
    }
}
