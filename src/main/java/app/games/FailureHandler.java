package app.games;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import app.logging.AppLogger;
import dk.laj.solitaire.R;

/**
 * Logs and shows game-services failures according to ToastLevel. With NONE nothing is logged or
 * shown.
 */
public final class FailureHandler {
    private final Context context;
    private boolean showAsDialog;
    private final GamesServices.ToastLevel toastLevel;

    /**
     * Failure handler of gameServices failures
     * @param context The context
     * @param toastLevel Type of failure handling
     */
    public FailureHandler(Context context, GamesServices.ToastLevel toastLevel) {
        this.context = context;
        this.toastLevel = toastLevel;
    }

    /**
     * Handle the failure
     * @param method the method where the failure happened
     * @param e  The exception
     */
    public final void report(String method, Exception e) {
        String text;
        GamesServices.ToastLevel level = this.toastLevel;
        // INFO and ERROR are handled identically here.
        if (level == GamesServices.ToastLevel.ERROR || level == GamesServices.ToastLevel.INFO) {
            if (e.getMessage() == null) {
                text = this.context.getResources().getString(R.string.error_unknown);
            } else {
                String message = e.getMessage();
                // Messages under 5 characters get the unknown-error text appended. For example,
                // "abc" is shown as "abc" followed by that text.
                if (message.length() < 5) {
                    text = e.getMessage() + this.context.getResources().getString(R.string.error_unknown);
                } else {
                    text = "" + e.getMessage();
                }
            }
            AppLogger.Tracker tracker = AppLogger.tracker;
            tracker.logError(FailureHandler.class.getSimpleName(), method, text);
            tracker.logLogin(this.context, false, text);

            // The dialog flag is one-shot. It is cleared before showing, so only the next failure
            // appears as a dialog and later ones appear as toasts.
            if (this.showAsDialog) {
                this.showAsDialog = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                builder.setMessage(text).setPositiveButton(this.context.getResources().getString(R.string.button_ok),
                        (dialog, which) -> { });
                builder.create().show();
            } else {
                Toast.makeText(this.context, text, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Show the next failure as a dialog instead of a toast
     * @param showAsDialog true to show as dialog
     */
    public final void setShowAsDialog(boolean showAsDialog) {
        this.showAsDialog = showAsDialog;
    }
}
