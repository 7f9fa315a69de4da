/*
 * Only the page's direct children move, by -position * width / 2, which cancels half the pager's
 * slide. A page whose root is not a ViewGroup slides plainly, and the base class resets the
 * children on every call.
 */
package transformers;

import android.view.View;
import android.view.ViewGroup;

/**
 * The pages slide while their content moves at half the speed, lagging behind the page edges.
 */
public class ParallaxPageTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        if (page instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) page;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setTranslationX(-position * width / 2f);
            }
        }
    }
}
