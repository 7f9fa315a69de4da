/*
 * With onTransform empty, pages keep only the base class's reset state and move with the pager's
 * ordinary slide.
 */
package transformers;

import android.view.View;

/**
 * The plain slide: pages keep their plain state.
 */
public class DefaultTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        // the base class has already reset the page
    }
}
