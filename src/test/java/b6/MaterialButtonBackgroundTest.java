/*
 * Robolectric tests that drive a MaterialButtonHelper directly: they set the fields the helper
 * exposes to this package, call updateBackground, updateStroke, setShapeAppearanceModel or
 * setVerticalInsets, and then check the drawables and padding the button ends up with. Each test
 * gets a fresh themed button and a helper built with a default shape model.
 */
package b6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.ContextThemeWrapper;


import com.dordevel.gujaratilyricsvideomaker.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialButtonBackgroundTest {
  private MaterialButton button;
  private MaterialButtonHelper helper;

  @Before
  public void setUp() {
    // The AppTheme wrapper supplies the Material theme attributes that the MaterialButton
    // constructor requires.
    button =
        new MaterialButton(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    helper = new MaterialButtonHelper(button, ShapeAppearanceModel.builder().build());
  }

  @Test
  public void backgroundIsRippleOverInsetShapesWithMask() {
    // Before updateBackground runs, the helper has built no shapes, so both getters return null.
    assertNull(helper.getMaskDrawable());
    assertNull(helper.getMaterialShapeDrawable());
    // The insets are set before updateBackground, which builds the layers.
    helper.insetLeft = 1;
    helper.insetTop = 2;
    helper.updateBackground();

    assertTrue(button.getBackground() instanceof RippleDrawable);
    assertSame(helper.rippleDrawable, button.getBackground());
    // The expected layering is a ripple over an inset wrapper over a LayerDrawable, with the
    // surface-colour stroke shape below the main shape; the mask is found by its android.R.id.mask
    // layer id.
    LayerDrawable shapes = (LayerDrawable) ((InsetDrawable) helper.rippleDrawable.getDrawable(0)).getDrawable();
    assertSame(helper.getSurfaceColorStrokeDrawable(), shapes.getDrawable(0));
    assertSame(helper.getMaterialShapeDrawable(), shapes.getDrawable(1));
    assertSame(helper.rippleDrawable.findDrawableByLayerId(android.R.id.mask), helper.getMaskDrawable());
  }

  @Test
  public void strokeReachesBothShapes() {
    // updateBackground runs first so that updateStroke has both shapes to apply the width and
    // colour to.
    helper.updateBackground();
    helper.strokeWidth = 3;
    helper.strokeColor = ColorStateList.valueOf(Color.RED);
    helper.updateStroke();

    assertEquals(3f, helper.getMaterialShapeDrawable().getStrokeWidth(), 0f);
    assertEquals(Color.RED, helper.getMaterialShapeDrawable().getStrokeColor().getDefaultColor());
    assertEquals(3f, helper.getSurfaceColorStrokeDrawable().getStrokeWidth(), 0f);
    // The surface stroke shape takes the same width of 3, but its default colour is 0, which is
    // fully transparent.
    assertEquals(0, helper.getSurfaceColorStrokeDrawable().getStrokeColor().getDefaultColor());
  }

  @Test
  public void shapeModelReachesEveryLayer() {
    ShapeAppearanceModel rounded = ShapeAppearanceModel.builder().setAllCornerSizes(12f).build();
    // Set before any background exists, the model must still be kept on the helper.
    helper.setShapeAppearanceModel(rounded);
    assertSame(rounded, helper.shapeAppearanceModel);

    helper.updateBackground();
    ShapeAppearanceModel square = ShapeAppearanceModel.builder().build();
    // Once the background is built, a new model must reach the main shape, the stroke shape and
    // the mask, which here is a MaterialShapeDrawable.
    helper.setShapeAppearanceModel(square);
    assertSame(square, helper.getMaterialShapeDrawable().getShapeAppearanceModel());
    assertSame(square, helper.getSurfaceColorStrokeDrawable().getShapeAppearanceModel());
    assertSame(square, ((MaterialShapeDrawable) helper.getMaskDrawable()).getShapeAppearanceModel());
  }

  @Test
  public void verticalInsetsMovePaddingByTheChange() {
    // Padding is start 5, top 20, end 7 and bottom 30, and the old insets are 6 at the top and 4
    // at the bottom.
    button.setPaddingRelative(5, 20, 7, 30);
    helper.insetTop = 6;
    helper.insetBottom = 4;
    // With new insets of 10 and 1, the top padding moves by 10 - 6 = 4 to 24 and the bottom
    // padding by 1 - 4 = -3 to 27, while start and end stay as they were.
    helper.setVerticalInsets(10, 1);

    assertEquals(24, button.getPaddingTop());
    assertEquals(27, button.getPaddingBottom());
    assertEquals(5, button.getPaddingStart());
    assertEquals(7, button.getPaddingEnd());
    // setUp never called updateBackground, so setVerticalInsets must have built the ripple itself.
    assertTrue(helper.rippleDrawable != null);
  }
}
