/*
 * The leaving page slides normally, fades to alpha 1 + position and is raised above the other. The
 * incoming page is held in place and scaled by 1 - 0.5p, so at p = 0.5 it shows at 75% size.
 */
package transformers;

import android.view.View;

/**
 * The leaving page slides away and fades; the next page is drawn forward from behind it, growing
 * from half its size.
 */
public class DrawFromBackTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        if (position < 0) {
            page.setAlpha(1f + position);
            page.setTranslationZ(1f);
        } else {
            float scale = 1f - 0.5f * position;
            page.setTranslationX(-position * width);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
