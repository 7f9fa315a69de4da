/*
 * Each page turns about the edge it shares with its neighbour, 90 degrees per page, so the two
 * meet like faces of a cube seen from outside.
 */
package transformers;

import android.view.View;

/**
 * The pages turn as the outside faces of a cube.
 */
public class CubeOutTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        page.setPivotX(position < 0 ? width : 0f);
        page.setRotationY(90f * position);
    }
}
