package app.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.LruCache;


import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.Intrinsics;
import geometry.CardSize;

public final class BitmapLoader {
  private static final LruCache<String, Bitmap> bitmapCache;

  public static final BitmapLoader INSTANCE = new BitmapLoader();

  /**
   * Creates a bitmap from an image resource, scaling a decoded image or drawing a vector
   * drawable at the given size.
   *
   * @return The created bitmap.
   */
  private final Bitmap decodeImage(Context context, int id, CardSize size, boolean vector) {
    Bitmap bitmap;
    if (!vector) {
      try {
        Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), id);
        Intrinsics.checkNotNullExpressionValue(decoded, "decodeResource(context.resources, id)");
        return this.scaleBitmap(decoded, size);
      } catch (IllegalStateException e) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        Resources resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        crashlytics.recordException(new RuntimeException("Res: " + this.getDensityName(resources) + " id: " + id + " vector: " + vector));
        throw e;
      }
    } else {
      Drawable drawable = context.getDrawable(id);
      Intrinsics.checkNotNull(drawable);
      Intrinsics.checkNotNullExpressionValue(drawable, "getDrawable(context, id)!!");
      bitmap = Bitmap.createBitmap(size.getX(), size.getY(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
      return bitmap;
    }
  }

  /**
   * Clips a bitmap to rounded corners.
   *
   * @return A new bitmap with the rounded corners applied.
   */
  private final Bitmap applyCircleMask(Bitmap bitmap, boolean circleMask) {
    if (!circleMask) {
      return bitmap;
    } else {
      // SRC_IN keeps bitmap pixels only where the rounded rectangle was drawn, leaving the corners
      // transparent.
      Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(output);
      Paint paint = new Paint();
      Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
      RectF rectF = new RectF(rect);
      paint.setAntiAlias(true);
      canvas.drawARGB(0, 0, 0, 0);
      paint.setColor(-12434878);
      // The radius is a fixed 120 px: a 240 × 240 bitmap becomes a full circle, larger ones get
      // rounded corners.
      canvas.drawRoundRect(rectF, 120.0F, 120.0F, paint);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      canvas.drawBitmap(bitmap, rect, rect, paint);
      Intrinsics.checkNotNullExpressionValue(output, "output");
      return output;
    }
  }

  // Fills in the default for each argument whose bit is set in mask.
  public static Bitmap loadBitmapWithDefaults(BitmapLoader loader, Context context, int id, CardSize size, int rotation,
      boolean circleMask, boolean vector, int mask, Object marker) {
    // Bits 8, 0x10 and 0x20 select defaults for rotation, circleMask and vector; mask 0x18 gives
    // rotation 0 and no mask, keeping vector.
    return loader.loadBitmap(context, id, size, (mask & 8) != 0 ? 0 : rotation,
        (mask & 0x10) != 0 ? false : circleMask, (mask & 0x20) != 0 ? false : vector);
  }

  /**
   * Scales a bitmap to the specified CardSize, or returns it as it is when no size is given.
   *
   * @return The scaled bitmap.
   */
  private final Bitmap scaleBitmap(Bitmap bitmap, CardSize cardSize) {
    if (cardSize == null) {
      return bitmap;
    } else {
      Bitmap scaled = Bitmap.createScaledBitmap(bitmap, cardSize.getX(), cardSize.getY(), true);
      Intrinsics.checkNotNullExpressionValue(scaled, "createScaledBitmap(bitmap, size.x, size.y, true)");
      return scaled;
    }
  }

  /**
   * Rotates a bitmap by the given angle.
   *
   * @return The rotated bitmap.
   */
  private final Bitmap rotateBitmap(Bitmap bitmap, int angle) {
    if (angle == 0) {
      return bitmap;
    } else {
      // Only 90 and 270 swap width and height; other angles keep the source size, so 180 fits but
      // 45 crops the corners.
      CardSize rotatedSize = angle != 90 && angle != 270
              ? new CardSize(bitmap.getWidth(), bitmap.getHeight())
              : new CardSize(bitmap.getHeight(), bitmap.getWidth());
      Bitmap rotatedBitmap = Bitmap.createBitmap(rotatedSize.getX(), rotatedSize.getY(), bitmap.getConfig());
      Canvas canvas = new Canvas(rotatedBitmap);
      Rect rect = new Rect(0, 0, rotatedSize.getX(), rotatedSize.getY());
      Matrix matrix = new Matrix();
      float pivotX = rect.exactCenterX();
      float pivotY = rect.exactCenterY();
      // Moves the bitmap center to the origin, rotates about it, then moves it to the new canvas
      // center.
      matrix.postTranslate(-(bitmap.getWidth() / 2.0F), -(bitmap.getHeight() / 2.0F));
      matrix.postRotate((float)angle);
      matrix.postTranslate(pivotX, pivotY);
      canvas.drawBitmap(bitmap, matrix, new Paint(7));
      matrix.reset();
      Intrinsics.checkNotNullExpressionValue(rotatedBitmap, "rotatedBitmap");
      return rotatedBitmap;
    }
  }

  /**
   * Loads a bitmap from a resource, caching it for future use.
   *
   * @param context The context to use.
   * @param id The resource id of the image.
   * @param size The desired size of the bitmap.
   * @param rotation The rotation of the bitmap, in degrees.
   * @param circleMask Whether to round the corners of the bitmap.
   * @param vector Whether the image is a vector drawable.
   * @return The loaded bitmap.
   */
  public final Bitmap loadBitmap(Context context, int id, CardSize size, int rotation, boolean circleMask, boolean vector) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(size, "size");
    // vector is not in the key, so the first load for an id, size, rotation and mask decides
    // whether it was decoded or drawn.
    String key = "image-" + id + "-" + size.getX() + "-" + size.getY() + "-" + rotation + "-" + circleMask;
    if (bitmapCache.get(key) == null) {
      // Size applies before rotation: 200 × 100 with rotation 90 comes back 100 × 200.
      Bitmap sourceBitmap = this.decodeImage(context, id, size, vector);
      Bitmap circleIcon = this.applyCircleMask(sourceBitmap, circleMask);
      Bitmap rotatedBitmap = this.rotateBitmap(circleIcon, rotation);
      bitmapCache.put(key, rotatedBitmap);
    }

    Bitmap cached = bitmapCache.get(key);
    Intrinsics.checkNotNullExpressionValue(cached, "bitmapCache[key]");
    return cached;
  }

  public final LruCache<String, Bitmap> getBitmapCache() {
    return bitmapCache;
  }

  public final String getDensityName(Resources resources) {
    Intrinsics.checkNotNullParameter(resources, "resources");
    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    String name;
    // Only exact bucket values get a name; densities such as 420 or 560 report "unknown".
    switch (displayMetrics.densityDpi) {
    case DisplayMetrics.DENSITY_LOW:
      name = "ldpi";
      break;
    case DisplayMetrics.DENSITY_MEDIUM:
      name = "mdpi";
      break;
    case DisplayMetrics.DENSITY_TV:
      name = "tvdpi";
      break;
    case DisplayMetrics.DENSITY_HIGH:
      name = "hdpi";
      break;
    case DisplayMetrics.DENSITY_XHIGH:
      name = "xhdpi";
      break;
    case DisplayMetrics.DENSITY_XXHIGH:
      name = "xxhdpi";
      break;
    case DisplayMetrics.DENSITY_XXXHIGH:
      name = "xxxhdpi";
      break;
    default:
      name = "unknown";
    }

    return name;
  }

  private BitmapLoader() {
  }

  static {
    // Without a sizeOf override each entry counts as 1, so this caps the number of bitmaps, not
    // bytes: a 256 MiB heap allows 32768.
    bitmapCache = new LruCache<>((int)(Runtime.getRuntime().maxMemory() / 8192));
  }
}
