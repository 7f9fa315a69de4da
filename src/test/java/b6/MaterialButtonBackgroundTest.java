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
  private a helper;

  @Before
  public void setUp() {
    button =
        new MaterialButton(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    helper = new a(button, ShapeAppearanceModel.builder().build());
  }

  @Test
  public void backgroundIsRippleOverInsetShapesWithMask() {
    assertNull(helper.a());
    assertNull(helper.b());
    helper.c = 1;
    helper.e = 2;
    helper.g();

    assertTrue(button.getBackground() instanceof RippleDrawable);
    assertSame(helper.r, button.getBackground());
    LayerDrawable shapes = (LayerDrawable) ((InsetDrawable) helper.r.getDrawable(0)).getDrawable();
    assertSame(helper.d(), shapes.getDrawable(0));
    assertSame(helper.b(), shapes.getDrawable(1));
    assertSame(helper.r.findDrawableByLayerId(android.R.id.mask), helper.a());
  }

  @Test
  public void strokeReachesBothShapes() {
    helper.g();
    helper.h = 3;
    helper.k = ColorStateList.valueOf(Color.RED);
    helper.h();

    assertEquals(3f, helper.b().getStrokeWidth(), 0f);
    assertEquals(Color.RED, helper.b().getStrokeColor().getDefaultColor());
    assertEquals(3f, helper.d().getStrokeWidth(), 0f);
    assertEquals(0, helper.d().getStrokeColor().getDefaultColor());
  }

  @Test
  public void shapeModelReachesEveryLayer() {
    ShapeAppearanceModel rounded = ShapeAppearanceModel.builder().setAllCornerSizes(12f).build();
    helper.e(rounded);
    assertSame(rounded, helper.b);

    helper.g();
    ShapeAppearanceModel square = ShapeAppearanceModel.builder().build();
    helper.e(square);
    assertSame(square, helper.b().getShapeAppearanceModel());
    assertSame(square, helper.d().getShapeAppearanceModel());
    assertSame(square, ((MaterialShapeDrawable) helper.a()).getShapeAppearanceModel());
  }

  @Test
  public void verticalInsetsMovePaddingByTheChange() {
    button.setPaddingRelative(5, 20, 7, 30);
    helper.e = 6;
    helper.f = 4;
    helper.f(10, 1);

    assertEquals(24, button.getPaddingTop());
    assertEquals(27, button.getPaddingBottom());
    assertEquals(5, button.getPaddingStart());
    assertEquals(7, button.getPaddingEnd());
    assertTrue(helper.r != null);
  }
}
