/*
 * Holds screen measurements in static fields, shared by every caller through INSTANCE. The short
 * side is read once from the system display metrics when the class loads. Width and height stay 0
 * until setOrientation assigns them, and scaleToScreen depends on them. The remaining methods are
 * context-based helpers for colors, theme attributes and dp conversion.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;


import kotlin.jvm.internal.Intrinsics;
import geometry.CardSize;
import model.FloatPoint;

public final class ScreenMetrics {
  public static final ScreenMetrics INSTANCE = new ScreenMetrics();
  /**
   * widthPx and heightPx are set only by setOrientation; orientation holds the last value passed
   * to it.
   */
  private static int shortSide, widthPx, heightPx, orientation;

  static {
    android.content.res.Resources res = Resources.getSystem();
    android.util.DisplayMetrics dm = res.getDisplayMetrics();
    int width = dm.widthPixels;
    int height = dm.heightPixels;
    // Taking the minimum makes shortSide independent of the orientation at class load.
    shortSide = Math.min(width, height);
  }

  private ScreenMetrics() {
  }

  public final int getColor(int colorResource, Context context) {
    Intrinsics.checkNotNullParameter(context, "context");

    return context.getColor(colorResource);
  }

  public final int resolveThemeAttr(int attrRes, Context context) {
    Intrinsics.checkNotNullParameter(context, "context");

    TypedValue typedValue = new TypedValue();

    Resources.Theme theme = context.getTheme();
    theme.resolveAttribute(attrRes, typedValue, true);
    return typedValue.data;
  }

  public final int dpToPx(float dp) {
    // The cast truncates rather than rounds: 1.5 dp at density 2.75 gives 4.125, which becomes 4
    // px.
    return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
  }

  public final int getHeightPx() {
    return heightPx;
  }

  public final int getOrientation() {
    return orientation;
  }

  public final int getShortSide() {
    return shortSide;
  }

  public final int getWidthPx() {
    return widthPx;
  }

  public final CardSize scaleToScreen(FloatPoint point) {
    Intrinsics.checkNotNullParameter(point, "p");

    // The point's coordinates act as fractions of the screen, so x = 0.5 on a 1080 px width gives
    // 540.
    return new CardSize((int) (getWidthPx() * point.getX()), (int) (getHeightPx() * point.getY()));
  }

  public final void setOrientation(int newOrientation) {
    orientation = newOrientation;

    android.content.res.Resources res = Resources.getSystem();
    android.util.DisplayMetrics dm = res.getDisplayMetrics();
    int width = dm.widthPixels;
    int height = dm.heightPixels;
    // The larger display dimension becomes the width in landscape and the height in portrait; any
    // other value leaves widthPx and heightPx unchanged.
    if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
      widthPx = Math.max(width, height);
      heightPx = Math.min(width, height);
    }

    if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
      widthPx = Math.min(width, height);
      heightPx = Math.max(width, height);
    }
  }
}
