/*
 * Draws soft shadows as gradients from a darker to a fully transparent tint of one base colour.
 * drawArcShadow fills a pie wedge, or a full circle when the sweep is negative, with a radial
 * gradient. drawRectShadow fills a band with a vertical linear gradient. Both apply the given
 * matrix between save and restore, so the canvas state is unchanged afterwards, and both modify
 * the caller's RectF in place. The stop and colour arrays are static and rewritten on each call,
 * so all instances share them.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowPainter {

    private static final float[] linearStops = new float[]{0, 0.5f, 1};
    private static final int[] linearColors = new int[3];

    /**
     * Entries 1 and 2 are overwritten on every arc call; 0 and 3 stay fixed.
     */
    private static final float[] radialStops = new float[]{0, 0, 0.5f, 1};
    private static final int[] radialColors = new int[4];

    /**
     * Reused across calls and rewound before each wedge.
     */
    private final Path arcPath = new Path();

    private Paint clearPaint = new Paint();

    private final Paint radialPaint;
    private final Paint linearPaint;

    private final Paint solidPaint = new Paint();
    private int darkColor;
    private int midColor;
    private int lightColor;

    public ShadowPainter (){
        this(Color.BLACK);
    }

    public ShadowPainter(int baseColor){

        setBaseColor(baseColor);

        clearPaint.setColor(Color.TRANSPARENT);

        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);

        linearPaint = new Paint(radialPaint);
    }

    public void drawArcShadow(Canvas canvas, Matrix ctm, RectF rect, int shadowSize, float startAngle, float sweepAngle){

        boolean drawingCircle = sweepAngle < 0;

        // NOTE: All the following depends on sweepAngle being negative for drawing circles.
        // If this inverts, this method will have to be modifed.

        Path path = arcPath;
        // For a circle the gradient runs from transparent inside to dark at the rim. A wedge
        // instead peaks at the original edge and fades outward.
        if (drawingCircle) {
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = lightColor;
            radialColors[2] = midColor;
            radialColors[3] = darkColor;
        }
        else {
            path.rewind();
            path.moveTo(rect.centerX(), rect.centerY());
            path.arcTo(rect, startAngle,  sweepAngle);
            path.close();

            // Grows the caller's rect by shadowSize on every side, so the gradient radius covers
            // the shadow band.
            rect.inset(-shadowSize, -shadowSize);

            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = darkColor;
            radialColors[2] = midColor;
            radialColors[3] = lightColor;
        }

        float radius = rect.width() / 2;

        if (radius <= 0)
            return;

        // Example: the wedge rect becomes 100 wide, so radius 50; with shadowSize 10,
        // offsetFraction is 0.8 and the stops are 0, 0.8, 0.9, 1. That puts dark at the original
        // radius 40, mid at 45 and transparent at 50.
        float offsetFraction = 1 - shadowSize / radius;

        radialStops[1] = offsetFraction;
        radialStops[2] = offsetFraction + (1 - offsetFraction) / 2;

        RadialGradient radialGradient = new RadialGradient(
                rect.centerX(), rect.centerY(),
                radius,
                radialColors, radialStops,
                Shader.TileMode.CLAMP);

        radialPaint.setShader(radialGradient);

        canvas.save();
        canvas.concat(ctm);
        canvas.scale(1, rect.height() / rect.width());
        if (!drawingCircle) {
            // Excluding the wedge itself leaves the shadow only outside the original arc.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, clearPaint);
        }
        // useCenter true makes drawArc fill a pie slice reaching the centre, not just the curved
        // band.
        canvas.drawArc(rect, startAngle, sweepAngle, true, radialPaint);
        canvas.restore();
    }

    public void drawRectShadow(Canvas canvas, Matrix ctm, RectF rect, int shadowSize){

        // The net effect moves the top up by shadowSize and leaves the bottom in place. Example:
        // top 100, bottom 200, shadow 10 gives bottom 210, then the offset gives top 90, bottom
        // 200.
        rect.bottom += shadowSize;
        rect.offset(0, -shadowSize);

        // Transparent at the top, dark at the bottom, so the shadow fades upward.
        linearColors[0] = lightColor;
        linearColors[1] = midColor;
        linearColors[2] = darkColor;

        LinearGradient linearGradient = new LinearGradient(
                rect.left, rect.top,
                rect.left, rect.bottom,
                linearColors, linearStops,
                Shader.TileMode.CLAMP);

        linearPaint.setShader(linearGradient);

        canvas.save();
        canvas.concat(ctm);
        canvas.drawRect(rect, linearPaint);
        canvas.restore();
    }

    /**
     * A flat paint in the dark tint, kept in step by setBaseColor.
     */
    public Paint getSolidPaint() {
        return solidPaint;
    }

    /**
     * Only the RGB of baseColor is kept; alpha 0x44, 0x14 and 0 give the three tints. Gradients
     * are rebuilt on each draw, so the next call uses the new colour.
     */
    public void setBaseColor(int baseColor) {
        darkColor = ColorUtils.setAlphaComponent(baseColor, 0x44);
        midColor = ColorUtils.setAlphaComponent(baseColor, 0x14);
        lightColor = ColorUtils.setAlphaComponent(baseColor, 0x00);

        solidPaint.setColor(darkColor);
    }

}
