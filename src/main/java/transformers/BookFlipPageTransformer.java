/*
 * Every page is held in place against the pager's slide. Only the leaving page turns about its
 * left edge, reaching 90 degrees, edge-on, at -1, and it is raised so it covers the next page.
 */
package transformers;

import android.view.View;

/**
 * The current page turns over its left edge like a book page and uncovers the next page lying under
 * it.
 */
public class BookFlipPageTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        page.setTranslationX(-position * width);
        if (position < 0) {
            page.setPivotX(0f);
            page.setRotationY(90f * position);
            page.setTranslationZ(1f);
        }
    }
}
