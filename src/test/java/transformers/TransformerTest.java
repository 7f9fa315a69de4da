/*
 * Checks the offset, fade, scale and depth DepthPageTransformer sets for positions from -1 to 1,
 * on a page 100 pixels wide.
 */
package transformers;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransformerTest {

    private static void assertPage(View page, float translationX, float alpha, float scale, float translationZ) {
        assertEquals(translationX, page.getTranslationX(), 0.001f);
        assertEquals(alpha, page.getAlpha(), 0.001f);
        assertEquals(scale, page.getScaleX(), 0.001f);
        assertEquals(scale, page.getScaleY(), 0.001f);
        assertEquals(translationZ, page.getTranslationZ(), 0.001f);
        assertEquals(0f, page.getRotationY(), 0.001f);
    }

    @Test
    public void depthPageSlidesTheLeavingPageOverTheNextOneComingFromBelow() throws Exception {
        View page = new View(RuntimeEnvironment.getApplication());
        page.layout(0, 0, 100, 200);
        // the save screens create the transformer by reflection, and a page keeps no state of
        // the transformer used before
        new CubeOutTransformer().transformPage(page, 0.5f);
        // newInstance needs a public no-argument constructor, as the reflective creation does.
        DepthPageTransformer transformer = DepthPageTransformer.class.newInstance();

        transformer.transformPage(page, 0f);
        assertPage(page, 0f, 1f, 1f, 0f);
        transformer.transformPage(page, -1f);
        // The page at -1 stays in place at full size and is lifted to z 1, so it draws over the
        // page coming in.
        assertPage(page, 0f, 1f, 1f, 1f);
        transformer.transformPage(page, 1f);
        assertPage(page, -100f, 0f, 0.75f, 0f);
        transformer.transformPage(page, 0.5f);
        // At 0.5 the page is pushed back by half its width, giving -50. Alpha is 1 - 0.5, and
        // scale is 0.75 + 0.25 * 0.5 = 0.875.
        assertPage(page, -50f, 0.5f, 0.875f, 0f);
    }
}
