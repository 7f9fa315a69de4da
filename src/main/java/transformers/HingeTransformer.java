/*
 * All pages are held in place. The leaving page rotates clockwise about its top-left corner: at
 * position -0.5 it is turned 45 degrees and half transparent. It is raised above the page it
 * uncovers.
 */
package transformers;

import android.view.View;

/**
 * The current page drops around a hinge at its top left corner and fades, uncovering the next page
 * lying under it.
 */
public class HingeTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        page.setTranslationX(-position * width);
        if (position < 0) {
            page.setPivotX(0f);
            page.setPivotY(0f);
            page.setRotation(-90f * position);
            page.setAlpha(1f + position);
            page.setTranslationZ(1f);
        }
    }
}
