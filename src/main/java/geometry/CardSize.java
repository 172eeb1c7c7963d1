/*
 * Immutable int pair; BaseBoardView uses it both for card dimensions and for x and y positions.
 */
package geometry;

/**
 * A pair of whole pixels: a width and height, or an x and y position.
 */
public final class CardSize {
    private final int x;
    private final int y;

    public CardSize(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }
}
