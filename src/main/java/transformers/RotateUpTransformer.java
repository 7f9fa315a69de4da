/*
 * The pivot sits on the top edge and the rotation is -15 degrees per unit of position, opposite in
 * sign to RotateDownTransformer.
 */
package transformers;

import android.view.View;

/**
 * The pages slide while swinging around a point on their top edge.
 */
public class RotateUpTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        page.setPivotY(0f);
        page.setRotation(-15f * position);
    }
}
