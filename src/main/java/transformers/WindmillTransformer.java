/*
 * Holds pages in place and rotates them 90 degrees per unit of position about a bottom pivot, so a
 * page one step away stands perpendicular.
 */
package transformers;

import android.view.View;

/**
 * The pages turn like windmill blades around the middle of their bottom edge.
 */
public class WindmillTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        page.setTranslationX(-position * width);
        page.setPivotY(height);
        page.setRotation(90f * position);
    }
}
