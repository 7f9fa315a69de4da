/*
 * A page on the right turns about its left edge and a page on the left about its right edge, by 90
 * degrees per page, with the pivot on the top edge.
 */
package transformers;

import android.view.View;

/**
 * The pages turn as the inside faces of a cube.
 */
public class CubeInTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        page.setPivotX(position > 0 ? 0f : width);
        page.setPivotY(0f);
        page.setRotationY(-90f * position);
    }
}
