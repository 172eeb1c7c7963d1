/*
 * Builds and shows AlertDialogs through a single shared INSTANCE. buildDialog prepares a builder
 * with an optional title and either a plain message or an image stacked above the message;
 * showConfirm adds up to three buttons that report which was pressed as 0, 1 or 2 to
 * closeListener, and showInfo and showInfoDefaults feed it preset yes and no labels.
 */
package app.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.ScreenMetrics;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import dk.laj.solitaire.R;

import kotlin.jvm.internal.Intrinsics;

import app.layout.LinearParamsBuilder;

public final class Dialogs {
    public static final Dialogs INSTANCE;

    private final AlertDialog.Builder buildDialog(Context context, String message, String title, int imageRes) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // An empty title leaves the dialog without a title.
        if (title.length() > 0) {
            builder.setTitle(title);
        }
        // A non-positive imageRes means no image, so the plain message API is used; otherwise a
        // vertical layout holds a 100 dp square, centred image with 20 dp top padding above 16 dp
        // text padded 20 dp on every side.
        if (imageRes <= 0) {
            builder.setMessage(message);
            return builder;
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);

        textView.setPadding(ScreenMetrics.INSTANCE.dpToPx(20.0f), ScreenMetrics.INSTANCE.dpToPx(20.0f), ScreenMetrics.INSTANCE.dpToPx(20.0f), ScreenMetrics.INSTANCE.dpToPx(20.0f));

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imageRes);
        LinearLayout.LayoutParams params = new LinearParamsBuilder().width(ScreenMetrics.INSTANCE.dpToPx(100.0f)).height(ScreenMetrics.INSTANCE.dpToPx(100.0f)).build();
        params.gravity = Gravity.CENTER;
        imageView.setLayoutParams(params);

        imageView.setPadding(0, ScreenMetrics.INSTANCE.dpToPx(20.0f), 0, 0);

        linearLayout.addView(imageView);
        linearLayout.addView(textView);

        builder.setView(linearLayout);

        return builder;
    }

    public final void showConfirm(Context context, Function1<? super Integer, Unit> closeListener, String text, String confirmText, String declineText, String neutralText, String title, int imageRes) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(closeListener, "closeListener");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(confirmText, "confirmText");
        Intrinsics.checkNotNullParameter(declineText, "declineText");
        Intrinsics.checkNotNullParameter(neutralText, "neutralText");
        Intrinsics.checkNotNullParameter(title, "title");

        final AlertDialog.Builder builder = buildDialog(context, text, title, imageRes);
        builder.setPositiveButton(confirmText, (dialogInterface, which) -> {
            // Codes passed to closeListener: 0 for confirm, 1 for decline, 2 for neutral; each
            // handler reports before dismissing.
            closeListener.invoke(0);
            dialogInterface.dismiss();
        });
        builder.setNegativeButton(declineText, (dialogInterface, which) -> {
            closeListener.invoke(1);
            dialogInterface.dismiss();
        });
        // The neutral button exists only for a non-empty neutralText, which is how showInfo gets a
        // two-button dialog.
        if (neutralText.length() > 0) {
            builder.setNeutralButton(neutralText, (dialogInterface, which) -> {
                closeListener.invoke(2);
                dialogInterface.dismiss();
            });
        }

        final Dialog dialog = builder.create();

        Intrinsics.checkNotNullExpressionValue(dialog, "builder.create()");

        // Touches outside the dialog do not close it; closeListener is called only from the button
        // handlers.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public final void showInfo(Context context, Function1<? super Integer, Unit> closeListener, String text, String title, int imageRes) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(closeListener, "closeListener");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(title, "title");

        // The dialog offers the shared yes and no strings as its confirm and decline buttons.
        String yesText = context.getString(R.string.gamelib_generel_yes);

        Intrinsics.checkNotNullExpressionValue(yesText, "context.getString(R.string.gamelib_generel_yes)");

        String noText = context.getString(R.string.gamelib_generel_no);

        Intrinsics.checkNotNullExpressionValue(noText, "context.getString(R.string.gamelib_generel_no)");

        showConfirm(context, closeListener, text, yesText, noText, "", title, imageRes);
    }

    public static void showInfoDefaults(Dialogs dialogs, Context context, Function1 callback, String text, String title, int imageRes, int defaultsMask, Object marker) {

        // Bit 8 of defaultsMask replaces title with an empty string and bit 16 replaces imageRes
        // with 0, so a mask of 24 shows neither title nor image; no other bits are read here.
        String resolvedTitle = ((defaultsMask & 8) != 0) ? "" : title;
        imageRes = ((defaultsMask & 16) != 0) ? 0 : imageRes;

        dialogs.showInfo(context, callback, text, resolvedTitle, imageRes);
    }

    private Dialogs() {
        super();
    }

    static {
        // The private constructor and this static initializer make INSTANCE the one object of the
        // class.
        INSTANCE = new Dialogs();
    }

}
