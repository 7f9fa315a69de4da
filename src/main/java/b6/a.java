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

import e0.i_2;

import p0.d0_2;

import p6.b_2;

import r6.g_2;
import r6.j_2;
import r6.n_2;

public class a {
  /**
   * True on API 21 and up. g() then wraps the layers in a RippleDrawable instead of stacking the
   * mask as a third layer.
   */
  public static final boolean t = Build.VERSION.SDK_INT >= 21;
  public final MaterialButton a_4;
  public j_2 b;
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

  public a(MaterialButton button, j_2 shapeAppearance) {
    this.a_4 = button;
    this.b = shapeAppearance;
  }

  /** Returns the layer that carries the shape, or null if the layers haven't been created. */
  public n_2 a() {
    // On API 21+ r is the ripple with two layers (inset content, mask m), so index 1 is m. Below
    // 21, r has three layers and index 2 is m. Either way this returns the mask.
    if (r != null && r.getNumberOfLayers() > 1) {
      n_2 shapeable =
          (n_2)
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
  public g_2 b() {
    return c(false);
  }

  // On API 21+ the shape layers sit inside the ripple's inset drawable.
  public final g_2 c(boolean surface) {
    if (r != null && r.getNumberOfLayers() > 0) {
      LayerDrawable layerDrawable =
          t
              ? (LayerDrawable) ((InsetDrawable) r.getDrawable(0)).getDrawable()
              : r;
      // Index 0 is the surface layer and index 1 the filled background, in the array order used by
      // g().
      return (g_2) layerDrawable.getDrawable(!surface ? 1 : 0);
    }

    return null;
  }

  public final g_2 d() {
    return c(true);
  }

  /**
   * The surface layer is only restyled when the background layer exists. It gets width h, coloured
   * colorSurface when n is set, else 0 (transparent).
   */
  public final void h() {
    g_2 backgroundShapeDrawable = b();
    g_2 surfaceShapeDrawable = d();

    if (backgroundShapeDrawable != null) {
      backgroundShapeDrawable.s(h, k);
      if (surfaceShapeDrawable != null) {
        surfaceShapeDrawable.r(
            h, n ? v5.a.w(a_4, R.attr.colorSurface) : 0);
      }
    }
  }

  /**
   * Every lookup returns null until g() has run, so before that the new shape is only kept in b.
   */
  public void e(j_2 shapeAppearance) {
    this.b = shapeAppearance;

    if (b() != null) {
      g_2 backgroundShapeDrawable = b();
      backgroundShapeDrawable.f.a = shapeAppearance;
      backgroundShapeDrawable.invalidateSelf();
    }

    if (d() != null) {
      g_2 surfaceShapeDrawable = d();
      surfaceShapeDrawable.f.a = shapeAppearance;
      surfaceShapeDrawable.invalidateSelf();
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
    int originalStartPadding = d0_2.e_2.f(a_4);
    int originalTopPadding = a_4.getPaddingTop();
    int originalEndPadding = d0_2.e_2.e(a_4);
    int originalBottomPadding = a_4.getPaddingBottom();

    int oldInsetTop = this.e;
    int oldInsetBottom = this.f;

    this.f = bottom;
    this.e = top;
    // With o set, the background isn't rebuilt, so the new insets only reach the padding.
    if (!o) {
      g();
    }
    d0_2.e_2.k(
        a_4,
        originalStartPadding,
        /* paddingTop= */ (originalTopPadding + top - oldInsetTop),
        originalEndPadding,
        /* paddingBottom= */ (originalBottomPadding + bottom - oldInsetBottom));
  }

  /** Builds the layered background (surface stroke, shape, ripple) and sets it on the button. */
  public final void g() {
    MaterialButton button = this.a_4;
    g_2 backgroundDrawable = new g_2(b);
    backgroundDrawable.n(this.a_4.getContext());
    i_2.n0(backgroundDrawable, j);
    PorterDuff.Mode tintMode = this.i;
    if (tintMode != null) {
      i_2.o0(backgroundDrawable, tintMode);
    }
    backgroundDrawable.s(h, k);
    g_2 surfaceDrawable = new g_2(b);
    // Tinted with 0, a fully transparent colour.
    surfaceDrawable.setTint(0);
    surfaceDrawable.r(h, n ? v5.a.w(this.a_4, R.attr.colorSurface) : 0);
    Drawable drawable;
    if (t) {
      // -1 is opaque white. A ripple mask only bounds where the ripple draws; its colour isn't
      // shown.
      i_2.m0(this.m = new g_2(b), -1);
      ColorStateList rippleColors = b_2.a(l);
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
      i_2.n0(this.m = new p6.a(b), b_2.a(l));
      LayerDrawable layers = r = new LayerDrawable(new Drawable[] {surfaceDrawable, backgroundDrawable, this.m});
      drawable = new InsetDrawable(layers, c, e, d, f);
    }
    button.setInternalBackground(drawable);
    // Must come after r is assigned, since b() reads the layers through r.
    g_2 materialBackground = b();
    if (materialBackground != null) {
      materialBackground.o(s);
    }
  }
}
