/*
 * Builds and maintains the layered background of a MaterialButton. updateBackground creates three
 * shapes from one ShapeAppearanceModel: a transparent surface shape carrying an optional
 * surface-coloured stroke, the tinted background shape, and a mask. It stores the top-level
 * LayerDrawable in rippleDrawable. Every getter finds its shape by indexing into that field, so
 * all of them return null until updateBackground has run. The setters first store the new value in
 * a field and then push it into whichever layers already exist, so a later rebuild picks it up
 * either way.
 */
package b6;

import android.content.res.ColorStateList;
import android.graphics.Color;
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

public class MaterialButtonHelper {
  /**
   * True on API 21 and up. updateBackground() then wraps the layers in a RippleDrawable instead of
   * stacking the mask as a third layer.
   */
  public static final boolean IS_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  public final MaterialButton materialButton;
  /**
   * Shared by all three shape layers. setShapeAppearanceModel pushes a new model into each layer
   * that exists.
   */
  public ShapeAppearanceModel shapeAppearanceModel;
  /**
   * Insets in pixels between the button's bounds and the drawn background, applied by the
   * InsetDrawable built in updateBackground. setVerticalInsets keeps insetTop and insetBottom in
   * step with the padding.
   */
  public int insetTop;
  public int insetBottom;
  public int cornerRadius;
  /**
   * Width in pixels used for both the background's stroke and the surface layer's stroke.
   */
  public int strokeWidth;
  public int insetLeft;
  public int insetRight;
  public PorterDuff.Mode backgroundTintMode;
  public ColorStateList backgroundTint;
  public ColorStateList strokeColor;
  public ColorStateList rippleColor;
  /**
   * The mask layer: a white MaterialShapeDrawable on API 21 and up, or a RippleDrawableCompat
   * tinted with the ripple colours below that. It is replaced on every updateBackground.
   */
  public Drawable maskDrawable;
  /**
   * The top-level layer list that the getters index into: the RippleDrawable itself on API 21 and
   * up, or the three-layer LayerDrawable below that. It stays null until the first
   * updateBackground.
   */
  public LayerDrawable rippleDrawable;
  public boolean checkable;
  /**
   * Read by both updateBackground and updateStroke. Changing it alone redraws nothing until one of
   * them runs.
   */
  public boolean shouldDrawSurfaceColorStroke = false;
  public boolean backgroundOverwritten = false;
  /**
   * Applied to the background shape at the end of each updateBackground.
   */
  public int elevation;
  public boolean cornerRadiusSet = false;

  /**
   * Only stores the button and the shape. No drawable exists until updateBackground is called.
   */
  public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
    this.materialButton = button;
    this.shapeAppearanceModel = shapeAppearance;
  }

  /** Returns the layer that carries the shape, or null if the layers haven't been created. */
  public Shapeable getMaskDrawable() {
    // On API 21+ rippleDrawable is the ripple with two layers (inset content, mask maskDrawable),
    // so index 1 is maskDrawable. Below 21, rippleDrawable has three layers and index 2 is
    // maskDrawable. Either way this returns the mask.
    if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
      // The cast is to Shapeable because the mask is a MaterialShapeDrawable on one path and a
      // RippleDrawableCompat on the other.
      return (Shapeable)
              (rippleDrawable.getNumberOfLayers() > 2
                  ?
                  rippleDrawable.getDrawable(2)
                  :
                  rippleDrawable.getDrawable(1));
    } else {
      return null;
    }
  }

  /**
   * Returns the background shape drawable, or null if the button background drawable layers
   * haven't been created.
   */
  public MaterialShapeDrawable getMaterialShapeDrawable() {
    // Index 1 of the content layers, the tinted fill.
    return getMaterialShapeDrawable(false);
  }

  // On API 21+ the shape layers sit inside the ripple's inset drawable.
  public final MaterialShapeDrawable getMaterialShapeDrawable(boolean surface) {
    if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
      // Below API 21 the shapes sit directly in rippleDrawable, and the mask at index 2 is never
      // returned here.
      LayerDrawable layerDrawable =
          IS_LOLLIPOP
              ? (LayerDrawable) ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable()
              : rippleDrawable;
      // Index 0 is the surface layer and index 1 the filled background, in the array order used by
      // updateBackground().
      return (MaterialShapeDrawable) layerDrawable.getDrawable(!surface ? 1 : 0);
    }

    return null;
  }

  public final MaterialShapeDrawable getSurfaceColorStrokeDrawable() {
    // Index 0 of the content layers, the transparent shape that carries only the surface-coloured
    // stroke.
    return getMaterialShapeDrawable(true);
  }

  /**
   * The surface layer is only restyled when the background layer exists. It gets width strokeWidth,
   * coloured colorSurface when shouldDrawSurfaceColorStroke is set, else transparent.
   */
  public final void updateStroke() {
    MaterialShapeDrawable backgroundShapeDrawable = getMaterialShapeDrawable();
    MaterialShapeDrawable surfaceShapeDrawable = getSurfaceColorStrokeDrawable();

    // Without layers this does nothing. The values stay in the fields and are used when
    // updateBackground next runs.
    if (backgroundShapeDrawable != null) {
      backgroundShapeDrawable.setStroke(strokeWidth, strokeColor);
      if (surfaceShapeDrawable != null) {
        surfaceShapeDrawable.setStroke(
            strokeWidth, shouldDrawSurfaceColorStroke ? MaterialColors.getColor(materialButton, R.attr.colorSurface) : Color.TRANSPARENT);
      }
    }
  }

  /**
   * Every lookup returns null until updateBackground() has run, so before that the new shape is
   * only kept in shapeAppearanceModel.
   */
  public void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearance) {
    this.shapeAppearanceModel = shapeAppearance;

    if (getMaterialShapeDrawable() != null) {
      getMaterialShapeDrawable().setShapeAppearanceModel(shapeAppearance);
    }

    if (getSurfaceColorStrokeDrawable() != null) {
      getSurfaceColorStrokeDrawable().setShapeAppearanceModel(shapeAppearance);
    }

    // Going through Shapeable updates either mask type, so the ripple stays clipped to the new
    // shape.
    if (getMaskDrawable() != null) {
      getMaskDrawable().setShapeAppearanceModel(shapeAppearance);
    }
  }

  /**
   * The new insets replace the old ones while the content stays put, because padding shifts by the
   * inset change. Example: top padding 20, old inset 6, new inset 10 gives 24.
   */
  public final void setVerticalInsets(int top, int bottom) {
    // Setting a background that has padding replaces the view's padding, and the InsetDrawable
    // reports its insets as padding. So the current padding is read before the rebuild and written
    // back, adjusted, at the end.
    int originalStartPadding = ViewCompat.getPaddingStart(materialButton);
    int originalTopPadding = materialButton.getPaddingTop();
    int originalEndPadding = ViewCompat.getPaddingEnd(materialButton);
    int originalBottomPadding = materialButton.getPaddingBottom();

    // The old insets are kept to work out how far the padding has to move.
    int oldInsetTop = this.insetTop;
    int oldInsetBottom = this.insetBottom;

    this.insetBottom = bottom;
    this.insetTop = top;
    // With backgroundOverwritten set, the background isn't rebuilt, so the new insets only reach
    // the padding.
    if (!backgroundOverwritten) {
      updateBackground();
    }
    // The relative setter keeps start and end correct in right-to-left layouts. Example for the
    // bottom: padding 16, old inset 6, new inset 4 gives 14.
    ViewCompat.setPaddingRelative(
        materialButton,
        originalStartPadding,
        /* paddingTop= */ (originalTopPadding + top - oldInsetTop),
        originalEndPadding,
        /* paddingBottom= */ (originalBottomPadding + bottom - oldInsetBottom));
  }

  /** Builds the layered background (surface stroke, shape, ripple) and sets it on the button. */
  public final void updateBackground() {
    // Every call builds new drawables and drops the old ones, so anything set directly on the old
    // layers is lost unless it is also kept in these fields.
    MaterialShapeDrawable backgroundDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
    backgroundDrawable.initializeElevationOverlay(this.materialButton.getContext());
    DrawableCompat.setTintList(backgroundDrawable, backgroundTint);
    // With a null mode, the drawable keeps its default tint mode.
    if (backgroundTintMode != null) {
      DrawableCompat.setTintMode(backgroundDrawable, backgroundTintMode);
    }
    backgroundDrawable.setStroke(strokeWidth, strokeColor);
    // Its fill is transparent, so only its stroke can show, drawn beneath the background shape's
    // stroke.
    MaterialShapeDrawable surfaceDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
    surfaceDrawable.setTint(Color.TRANSPARENT);
    surfaceDrawable.setStroke(strokeWidth, shouldDrawSurfaceColorStroke ? MaterialColors.getColor(this.materialButton, R.attr.colorSurface) : Color.TRANSPARENT);
    Drawable drawable;
    if (IS_LOLLIPOP) {
      // A ripple mask only bounds where the ripple draws; its colour isn't shown.
      DrawableCompat.setTint(this.maskDrawable = new MaterialShapeDrawable(shapeAppearanceModel), Color.WHITE);
      ColorStateList rippleColors = RippleUtils.sanitizeRippleDrawableColor(rippleColor);
      LayerDrawable layers = new LayerDrawable(new Drawable[] {surfaceDrawable, backgroundDrawable});
      // InsetDrawable takes left, top, right, bottom, so insetLeft and insetRight are the side
      // insets and insetTop and insetBottom the vertical ones.
      InsetDrawable insetDrawable = new InsetDrawable(layers, insetLeft, insetTop, insetRight, insetBottom);
      // The mask limits the ripple to the button's shape, and the inset content becomes layer 0.
      RippleDrawable ripple = new RippleDrawable(rippleColors, insetDrawable, maskDrawable);
      drawable = ripple;
      rippleDrawable = ripple;
    } else {
      // Below API 21 there is no RippleDrawable, so maskDrawable is tinted with the ripple colours
      // and drawn as the top layer.
      DrawableCompat.setTintList(this.maskDrawable = new RippleDrawableCompat(shapeAppearanceModel), RippleUtils.sanitizeRippleDrawableColor(rippleColor));
      // The array order gives the indices the getters rely on: surface 0, background 1, mask 2.
      LayerDrawable layers = rippleDrawable = new LayerDrawable(new Drawable[] {surfaceDrawable, backgroundDrawable, this.maskDrawable});
      // Below API 21 the inset wraps the layer list from outside, so rippleDrawable holds the
      // inner list while the button's background is the InsetDrawable.
      drawable = new InsetDrawable(layers, insetLeft, insetTop, insetRight, insetBottom);
    }
    // This can reset the view's padding from the new drawable, which is why setVerticalInsets
    // restores the padding afterwards.
    materialButton.setBackground(drawable);
    // Must come after rippleDrawable is assigned, since getMaterialShapeDrawable() reads the layers
    // through rippleDrawable.
    MaterialShapeDrawable materialBackground = getMaterialShapeDrawable();
    if (materialBackground != null) {
      // Elevation affects the background shape only. The surface and mask layers keep none.
      materialBackground.setElevation(elevation);
    }
  }
}
