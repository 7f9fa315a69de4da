/*
 * Both pages are held in place, and alpha is 1 - |position|, so mid-swipe at ±0.5 each page is
 * half transparent.
 */
package transformers;

import android.view.View;

/**
 * The pages stay in place; the leaving page fades out as the next one fades in.
 */
public class FadeOutTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        page.setTranslationX(-position * width);
        page.setAlpha(1f - Math.abs(position));
    }
}
