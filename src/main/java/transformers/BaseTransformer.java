/*
 * transformPage first resets every property the subclasses change, then calls onTransform with the
 * page's size, so a subclass sets only what differs from the plain state. Pages beyond one page
 * away stay reset at their normal place off screen.
 */
package transformers;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * Common part of the page transitions: every page first gets back its plain state (a pager can
 * switch transformers while its pages stay), then pages from -1 (one page left) to 1 (one page
 * right) get the transition's own changes. At 0 a page shows plainly.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // The size is passed on so subclasses can move by whole page widths: -position * width
        // cancels the pager's own slide, so a 1080-pixel page at 0.5 gets -540 and stays in place.
        int width = page.getWidth();
        int height = page.getHeight();
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setTranslationY(0f);
        page.setTranslationZ(0f);
        page.setRotation(0f);
        page.setRotationX(0f);
        page.setRotationY(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setPivotX(width / 2f);
        page.setPivotY(height / 2f);
        // Children are reset too, because ParallaxPageTransformer moves the page's children rather
        // than the page.
        if (page instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) page;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setTranslationX(0f);
            }
        }
        // Both ends are included, so a page exactly one page away still gets onTransform.
        if (position >= -1f && position <= 1f) {
            onTransform(page, position, width, height);
        }
    }

    public abstract void onTransform(View page, float position, int width, int height);
}
