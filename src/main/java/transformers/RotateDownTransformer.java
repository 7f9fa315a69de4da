/*
 * The rotation grows by 18.75 degrees per unit of position, turning about a pivot on the page's
 * bottom edge.
 */
package transformers;

import android.view.View;

/**
 * The pages slide while swinging around a point below their bottom edge.
 */
public class RotateDownTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        page.setPivotY(height);
        page.setRotation(18.75f * position);
    }
}
