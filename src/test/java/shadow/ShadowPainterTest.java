/*
 * Draws shadows with a blue ShadowPainter onto a 100 by 100 bitmap. It samples alpha at chosen
 * pixels to check the gradients: a rectangle shadow that darkens toward the bottom edge, and an
 * arc shadow around a wedge. Both draw calls grow the rect they are given outward by the
 * elevation, and the tests check that too. assertNear allows 10 either way on alpha.
 */
package shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShadowPainterTest {

    private final Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);
    private final ShadowPainter painter = new ShadowPainter(Color.BLUE);

    private int alphaAt(int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }

    private static void assertNear(int expected, int actual) {
        assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) <= 10);
    }

    @Test
    public void rectShadowFadesFromLightAtTheTopToDarkAtTheBottom() {
        // Elevation 20 moves the top edge from 20 up to 0, so the shadow covers the full height
        // from light to dark.
        RectF rect = new RectF(0, 20, 100, 100);
        painter.drawRectShadow(canvas, new Matrix(), rect, 20);

        assertEquals(new RectF(0, 0, 100, 100), rect);
        assertNear(0x00, alphaAt(50, 0));
        assertNear(0x14, alphaAt(50, 50));
        assertNear(0x44, alphaAt(50, 99));
        // Compares colour without alpha: the shadow must keep the painter's blue at any strength.
        assertEquals(Color.BLUE & 0xFFFFFF, bitmap.getPixel(50, 99) & 0xFFFFFF);
        // The solid paint's alpha equals the darkest gradient value, 0x44.
        assertEquals(0x44, Color.alpha(painter.getSolidPaint().getColor()));
    }

    @Test
    public void arcShadowShadesTheRingOutsideTheWedgeAndACircleItsRim() {
        RectF rect = new RectF(25, 25, 75, 75);
        // The circle has radius 25 about (50, 50), and elevation 10 grows the rect to 15–85. The
        // sweep runs clockwise on screen from the right point down to the bottom, so the
        // bottom-right quarter is shaded. (75, 50) sits on the rim and (84, 50) is near radius 35.
        painter.drawArcShadow(canvas, new Matrix(), rect, 10, 0, 90);

        assertEquals(new RectF(15, 15, 85, 85), rect);
        assertEquals(0, alphaAt(60, 60));   // inside the wedge: clipped out
        assertEquals(0, alphaAt(35, 65));   // outside the swept quarter
        assertNear(0x44, alphaAt(75, 50));  // just outside the wedge: dark
        assertNear(0x00, alphaAt(84, 50));  // outer edge: light

        // Clears the first drawing so the second is sampled alone.
        bitmap.eraseColor(Color.TRANSPARENT);
        // A full sweep of −360 degrees with radius 50. The samples place the shade inside the rim:
        // none at the centre, about 0x14 at radius 45 and about 0x44 at radius 49. The corner, at
        // radius 69, stays clear.
        painter.drawArcShadow(canvas, new Matrix(), new RectF(0, 0, 100, 100), 10, 0, -360);
        assertEquals(0, alphaAt(50, 50));
        assertEquals(0, alphaAt(1, 1));
        assertNear(0x14, alphaAt(95, 50));
        assertNear(0x44, alphaAt(99, 50));
    }
}
