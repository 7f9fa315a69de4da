/*
 * Pages are held in place and turned about their left edge by 90 degrees times |position|, so a
 * page half a width away stands at 45 degrees.
 */
package transformers;

import android.view.View;

/**
 * The pages open like the blades of a fan, turning around their left edge.
 */
public class FanTransformer extends BaseTransformer {

    @Override
    public void onTransform(View page, float position, int width, int height) {
        page.setTranslationX(-position * width);
        page.setPivotX(0f);
        page.setRotationY(-90f * Math.abs(position));
    }
}
