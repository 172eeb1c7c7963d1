/*
 * Every method has a default except the two layouts elsewhere, so a view implements only what it
 * needs; back falls through to showQuitConfirmation, which does nothing unless overridden.
 */
package app.base;

/**
 * A view that handles the back key, the language change and the quit question.
 */
public interface SettingsListener {
    /** Back on a view without its own handling asks whether to quit. */
    default void onBackPressed() {
        showQuitConfirmation();
    }

    default void syncLanguage() {
    }

    default void showQuitConfirmation() {
    }
}
