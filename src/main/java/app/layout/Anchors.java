/*
 * Stateless singleton that builds a new CardSize on every call through ScreenMetrics.dpToPx rather
 * than caching; getX is the width and getY the height, so primary is a 120 dp square and secondary
 * 120 dp wide by 90 dp tall.
 */
package app.layout;

import app.ui2.ScreenMetrics;
import geometry.CardSize;

/**
 * The sizes of the menu's buttons: the primary (play) button and the secondary ones beside it.
 * In dp, so the label under the image stays readable.
 */
public final class Anchors {
    public static final Anchors INSTANCE = new Anchors();

    private Anchors() {
    }

    public final CardSize primary() {
        return new CardSize(ScreenMetrics.INSTANCE.dpToPx(120f), ScreenMetrics.INSTANCE.dpToPx(120f));
    }

    public final CardSize secondary() {
        return new CardSize(ScreenMetrics.INSTANCE.dpToPx(120f), ScreenMetrics.INSTANCE.dpToPx(90f));
    }
}
