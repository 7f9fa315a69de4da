/*
 * A page on the right is pulled back to the current spot and scaled by 1 - position, so at 0.25 it
 * shows at 75% size. The page on the left keeps the normal slide and is raised with translationZ 1
 * so it draws over the growing one.
 */
package transformers;

import android.view.View;

/**
 * The next page comes from the background: it grows from nothing while the leaving page slides
 * away.
 */
public class BackgroundToForegroundTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        if (position > 0) {
            float scale = 1f - position;
            page.setTranslationX(-position * width);
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else if (position < 0) {
            page.setTranslationZ(1f);
        }
    }
}
