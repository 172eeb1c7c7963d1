/*
 * GameActivity calls onHide on the outgoing view before onShow on the incoming one.
 */
package app.base;

/**
 * A view told when the activity shows it and when it hides it.
 */
public interface ThemeAware {
    default void onShow() {
    }

    void onHide();
}
