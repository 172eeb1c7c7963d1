/*
 * Shows the app's version name and toggles a DEBUG flag in Prefs after repeated taps. Each tap
 * raises clickCount; the fourth tap resets it to 0, flips the stored flag and shows a toast with
 * the new value.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.prefs.Prefs;

@SuppressLint("ViewConstructor")
public final class VersionLabel extends TextView {
    private int clickCount;

    private static final void onLabelClick(VersionLabel versionLabel, Context context, View view) {
        Intrinsics.checkNotNullParameter(versionLabel, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");

        versionLabel.clickCount++;
        // Taps one to three only count; the fourth reaches 4 and passes, so every fourth tap
        // toggles.
        if (versionLabel.clickCount <= 3) {
            return;
        }

        versionLabel.clickCount = 0;

        final Prefs prefs = Prefs.INSTANCE;
        prefs.putBoolean("DEBUG", !prefs.getBoolean("DEBUG", false));

        Toast.makeText(context, Intrinsics.stringPlus("debug mode ", Boolean.valueOf(Prefs.INSTANCE.getBoolean("DEBUG", false))), Toast.LENGTH_LONG).show();
    }

    public VersionLabel(Context context) {
        super(context);

        Intrinsics.checkNotNullParameter(context, "context");

        try {
            setTextSize(16.0f);
            setText(Intrinsics.stringPlus("v: ", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));

            setOnClickListener(view -> onLabelClick(VersionLabel.this, context, view));
        } catch (Throwable t) {
            // getPackageInfo declares a checked exception, so any failure here, such as an unknown
            // package name, is rethrown as it is through sneakyThrow, without a wrapping
            // exception.
            throw sneakyThrow(t);
        }
    }

    public final int getClickCount() {
        return clickCount;
    }

    public final void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
