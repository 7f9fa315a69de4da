/*
 * The leaving page is held in place and scaled by 1 + position, so at -0.25 it shows at 75% size.
 * The incoming page slides normally and is raised with translationZ 1 so it draws over the
 * shrinking one.
 */
package transformers;

import android.view.View;

/**
 * The leaving page goes into the background: it stays in place and shrinks to nothing while the
 * next page slides over it.
 */
public class ForegroundToBackgroundTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        if (position < 0) {
            float scale = 1f + position;
            page.setTranslationX(-position * width);
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else if (position > 0) {
            page.setTranslationZ(1f);
        }
    }
}
