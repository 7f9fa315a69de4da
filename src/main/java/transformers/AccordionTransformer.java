/*
 * Width is scaled by 1 - |position| around the outer edge, so a page at 0.3 keeps 70% of its
 * width, anchored at its right side.
 */
package transformers;

import android.view.View;

/**
 * The pages fold like an accordion: each is squeezed toward its outer edge.
 */
public class AccordionTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        page.setPivotX(position < 0 ? 0f : width);
        page.setScaleX(1f - Math.abs(position));
    }
}
