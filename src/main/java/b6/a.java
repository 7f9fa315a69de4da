package b6;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;
import com.dordevel.gujaratilyricsvideomaker.R;

import androidx.core.graphics.drawable.DrawableCompat;

import androidx.core.view.ViewCompat;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.ripple.RippleUtils;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

public class a {
  /**
   * True on API 21 and up. g() then wraps the layers in a RippleDrawable instead of stacking the
   * mask as a third layer.
   */
  public static final boolean t = Build.VERSION.SDK_INT >= 21;
  public final MaterialButton a_4;
  public ShapeAppearanceModel b;
  public int e;
  public int f;
  public int g;
  public int h;
  public int c;
  public int d;
  public PorterDuff.Mode i;
  public ColorStateList j;
  public ColorStateList k;
  public ColorStateList l;
  public Drawable m;
  public LayerDrawable r;
  public boolean q;
  public boolean n = false;
  public boolean o = false;
  public int s;
  public boolean p = false;

  public a(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
    this.a_4 = button;
    this.b = shapeAppearance;
  }

  /** Returns the layer that carries the shape, or null if the layers haven't been created. */
  public Shapeable a() {
    // On API 21+ r is the ripple with two layers (inset content, mask m), so index 1 is m. Below
    // 21, r has three layers and index 2 is m. Either way this returns the mask.
    if (r != null && r.getNumberOfLayers() > 1) {
      Shapeable shapeable =
          (Shapeable)
              (r.getNumberOfLayers() > 2
                  ?
                  r.getDrawable(2)
                  :
                  r.getDrawable(1));
      return shapeable;
    } else {
      return null;
    }
  }

  /**
   * Returns the background shape drawable, or null if the button background drawable layers
   * haven't been created.
   */
  public MaterialShapeDrawable b() {
    return c(false);
  }

  // On API 21+ the shape layers sit inside the ripple's inset drawable.
  public final MaterialShapeDrawable c(boolean surface) {
    if (r != null && r.getNumberOfLayers() > 0) {
      LayerDrawable layerDrawable =
          t
              ? (LayerDrawable) ((InsetDrawable) r.getDrawable(0)).getDrawable()
              : r;
      // Index 0 is the surface layer and index 1 the filled background, in the array order used by
      // g().
      return (MaterialShapeDrawable) layerDrawable.getDrawable(!surface ? 1 : 0);
    }

    return null;
  }

  public final MaterialShapeDrawable d() {
    return c(true);
  }

  /**
   * The surface layer is only restyled when the background layer exists. It gets width h, coloured
   * colorSurface when n is set, else 0 (transparent).
   */
  public final void h() {
    MaterialShapeDrawable backgroundShapeDrawable = b();
    MaterialShapeDrawable surfaceShapeDrawable = d();

    if (backgroundShapeDrawable != null) {
      backgroundShapeDrawable.setStroke(h, k);
      if (surfaceShapeDrawable != null) {
        surfaceShapeDrawable.setStroke(
            h, n ? MaterialColors.getColor(a_4, R.attr.colorSurface) : 0);
      }
    }
  }

  /**
   * Every lookup returns null until g() has run, so before that the new shape is only kept in b.
   */
  public void e(ShapeAppearanceModel shapeAppearance) {
    this.b = shapeAppearance;

    if (b() != null) {
      MaterialShapeDrawable backgroundShapeDrawable = b();
      backgroundShapeDrawable.setShapeAppearanceModel(shapeAppearance);
    }

    if (d() != null) {
      MaterialShapeDrawable surfaceShapeDrawable = d();
      surfaceShapeDrawable.setShapeAppearanceModel(shapeAppearance);
    }

    if (a() != null) {
      a().setShapeAppearanceModel(shapeAppearance);
    }
  }

  /**
   * The new insets replace the old ones while the content stays put, because padding shifts by the
   * inset change. Example: top padding 20, old inset 6, new inset 10 gives 24.
   */
  public final void f(int top, int bottom) {
    int originalStartPadding = ViewCompat.getPaddingStart(a_4);
    int originalTopPadding = a_4.getPaddingTop();
    int originalEndPadding = ViewCompat.getPaddingEnd(a_4);
    int originalBottomPadding = a_4.getPaddingBottom();

    int oldInsetTop = this.e;
    int oldInsetBottom = this.f;

    this.f = bottom;
    this.e = top;
    // With o set, the background isn't rebuilt, so the new insets only reach the padding.
    if (!o) {
      g();
    }
    ViewCompat.setPaddingRelative(
        a_4,
        originalStartPadding,
        /* paddingTop= */ (originalTopPadding + top - oldInsetTop),
        originalEndPadding,
        /* paddingBottom= */ (originalBottomPadding + bottom - oldInsetBottom));
  }

  /** Builds the layered background (surface stroke, shape, ripple) and sets it on the button. */
  public final void g() {
    MaterialButton button = this.a_4;
    MaterialShapeDrawable backgroundDrawable = new MaterialShapeDrawable(b);
    backgroundDrawable.initializeElevationOverlay(this.a_4.getContext());
    DrawableCompat.setTintList(backgroundDrawable, j);
    PorterDuff.Mode tintMode = this.i;
    if (tintMode != null) {
      DrawableCompat.setTintMode(backgroundDrawable, tintMode);
    }
    backgroundDrawable.setStroke(h, k);
    MaterialShapeDrawable surfaceDrawable = new MaterialShapeDrawable(b);
    // Tinted with 0, a fully transparent colour.
    surfaceDrawable.setTint(0);
    surfaceDrawable.setStroke(h, n ? MaterialColors.getColor(this.a_4, R.attr.colorSurface) : 0);
    Drawable drawable;
    if (t) {
      // -1 is opaque white. A ripple mask only bounds where the ripple draws; its colour isn't
      // shown.
      DrawableCompat.setTint(this.m = new MaterialShapeDrawable(b), -1);
      ColorStateList rippleColors = RippleUtils.sanitizeRippleDrawableColor(l);
      LayerDrawable layers = new LayerDrawable(new Drawable[] {surfaceDrawable, backgroundDrawable});
      // InsetDrawable takes left, top, right, bottom, so c and d are the side insets and e and f
      // the vertical ones.
      InsetDrawable insetDrawable = new InsetDrawable(layers, c, e, d, f);
      RippleDrawable rippleDrawable = new RippleDrawable(rippleColors, insetDrawable, m);
      drawable = rippleDrawable;
      r = rippleDrawable;
    } else {
      // Below API 21 there is no RippleDrawable, so m is tinted with the ripple colours and drawn
      // as the top layer.
      DrawableCompat.setTintList(this.m = new RippleDrawableCompat(b), RippleUtils.sanitizeRippleDrawableColor(l));
      LayerDrawable layers = r = new LayerDrawable(new Drawable[] {surfaceDrawable, backgroundDrawable, this.m});
      drawable = new InsetDrawable(layers, c, e, d, f);
    }
    button.setBackground(drawable);
    // Must come after r is assigned, since b() reads the layers through r.
    MaterialShapeDrawable materialBackground = b();
    if (materialBackground != null) {
      materialBackground.setElevation(s);
    }
  }
}
