/*
 * Pages ahead (position > 0) are shifted back by their slide so they sit still under the current
 * page, and pages behind are raised in Z.
 */
package transformers;

import android.view.View;

/**
 * The next page lies under the current one, which slides away to uncover it.
 */
public class StackTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        if (position > 0) {
            page.setTranslationX(-position * width);
        } else if (position < 0) {
            page.setTranslationZ(1f);
        }
    }
}
