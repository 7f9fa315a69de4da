/*
 * The scale is 1 minus the distance but never below 0.85, which is reached at distance 0.15; the
 * translation pulls the shrunken page toward the middle by its side margin, less half its vertical
 * margin.
 */
package transformers;

import android.view.View;

/**
 * The pages shrink to 85% and fade to half while they slide, staying close together.
 */
public class ZoomOutSlideTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        float scale = Math.max(0.85f, 1f - Math.abs(position));
        float horizontalMargin = width * (1f - scale) / 2f;
        float verticalMargin = height * (1f - scale) / 2f;
        page.setTranslationX(position < 0 ? horizontalMargin - verticalMargin / 2f : -horizontalMargin + verticalMargin / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Maps scale 0.85..1 onto opacity 0.5..1, so scale 0.9 gives 0.5 + 0.33 × 0.5 ≈ 0.67.
        page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
    }
}
