/*
 * Builds a two-color GradientDrawable from values stored through chained setters, each returning
 * the same builder. build() derives the final colors from those fields, writes them back, defaults
 * the orientation to top-to-bottom and converts the corner radius from dp to pixels through
 * ScreenMetrics.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import kotlin.jvm.internal.Intrinsics;

public final class GradientDrawableBuilder {
  private GradientDrawable.Orientation orientation;

  private float cornerRadius;

  private float transparency;

  private int endColor;

  private int startColor;

  private float darkenAmount;

  public GradientDrawableBuilder(Context context) {
    super();
    Intrinsics.checkNotNullParameter(context, "context");
  }

  public final GradientDrawableBuilder setStartColor(int startColor) {
    this.startColor = startColor;
    return this;
  }

  /**
   * Because derived colors are stored back into the fields, a later build() starts from the
   * already adjusted start and end colors.
   */
  public final GradientDrawable build() {
    // Default the end color to the start color
    if (endColor == 0) {
      endColor = startColor;
    }

    // If darkenAmount is set, darken the endColor
    if (darkenAmount > 0) {
      float[] hsv = new float[3];
      Color.colorToHSV(endColor, hsv);
      // Scales only the HSV value component, so a darkenAmount of 0.2 keeps 80% of the brightness
      // and leaves hue and saturation as they were.
      hsv[2] *= ((1 - darkenAmount));
      endColor = Color.HSVToColor(hsv);
    }

    // If transparency is set, apply it to both colors
    if (transparency > 0) {
      // A transparency of 0.25 gives (int)(255 - 63.75) = 191; the new alpha replaces each color's
      // own alpha rather than multiplying it.
      int alpha = (int) ((255 - transparency * 255));
      startColor = Color.argb(alpha, Color.red(startColor), Color.green(startColor),
          Color.blue(startColor));
      endColor = Color.argb(alpha, Color.red(endColor), Color.green(endColor), Color.blue(endColor));
    }

    if (orientation == null) {
      orientation = GradientDrawable.Orientation.TOP_BOTTOM;
    }
    GradientDrawable gradientDrawable = new GradientDrawable(orientation,
        new int[] { startColor, endColor });
    // cornerRadius is held in dp and converted here, so setCornerRadius(8) gives 8 times the
    // system display density in pixels.
    gradientDrawable.setCornerRadius(ScreenMetrics.INSTANCE.dpToPx(cornerRadius));
    return gradientDrawable;
  }

  public final GradientDrawableBuilder setCornerRadius(float cornerRadius) {
    this.cornerRadius = cornerRadius;
    return this;
  }

  public final GradientDrawableBuilder setTransparency(float transparency) {
    this.transparency = transparency;
    return this;
  }
}
