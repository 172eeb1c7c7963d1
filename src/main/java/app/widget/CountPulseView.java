/*
 * Pulses a centred text view a given number of times: pulse grows it to 1.2x scale, shrinkBack
 * returns it to 1.0x, and advancePulse counts the finished pulse and starts the next until counter
 * reaches n, then resets counter to 0.
 */
package app.widget;

import android.content.Context;
import android.view.Gravity;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class CountPulseView extends TextView {
    private int counter;

    private static final void shrinkBack(CountPulseView countPulseView, int n) {
        Intrinsics.checkNotNullParameter(countPulseView, "this$0");

        // Start delay goes back to 0 because the view's animator keeps the 100 ms delay set by
        // pulse; each pulse thus lasts about 100 + 200 + 200 = 500 ms.
        countPulseView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).setStartDelay(0L).withEndAction(() -> advancePulse(countPulseView, n));
    }

    private static final void advancePulse(CountPulseView countPulseView, int n) {
        Intrinsics.checkNotNullParameter(countPulseView, "this$0");

        countPulseView.counter++;
        if (countPulseView.counter < n) {
            countPulseView.pulse(n);
        } else {
            countPulseView.counter = 0;
        }
    }

    public CountPulseView(Context context) {
        super(context);

        Intrinsics.checkNotNullParameter(context, "context");

        setGravity(Gravity.CENTER);
    }

    public final int getCounter() {
        return this.counter;
    }

    public final void pulse(int n) {
        animate().scaleX(1.2f).scaleY(1.2f).setDuration(200L).setStartDelay(100L).withEndAction(() -> shrinkBack(this, n));
    }

    public final void setCounter(int n) {
        this.counter = n;
    }
}
