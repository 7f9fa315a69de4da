/*
 * Turns each page about its vertical axis by -30 degrees per unit of position, so a page at
 * position 1 is turned -30 degrees.
 */
package transformers;

import android.view.View;

/**
 * The pages slide while turning away from the viewer, like a tablet tilted to each side.
 */
public class TabletTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        page.setRotationY(-30f * position);
    }
}
