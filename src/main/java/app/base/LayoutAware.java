/*
 * GameActivity calls whichever method matches the current screen orientation.
 */
package app.base;

/**
 * A view that lays out its parts anew when the screen turns.
 */
public interface LayoutAware {
    void layoutPortrait();

    void layoutLandscape();
}
