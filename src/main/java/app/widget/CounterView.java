/*
 * Shows an integer through a format string resource and counts it toward a new value one step at a
 * time. animateTo sets the target and starts tickCounter, which moves currentValue by 1 and posts
 * itself on a main-looper Handler until the target is reached; stopCounter makes the next step
 * jump straight to the target.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ViewConstructor")
public final class CounterView extends TextView {

    private final Handler updateHandler;
    private int targetValue;
    private int currentValue;
    private int delta;
    /**
     * Total time in ms for an animated count; each step waits animLength / delta.
     */
    private final long animLength;
    /**
     * String resource id formatted with the current value as its one argument.
     */
    private final int baseText;
    private boolean stopCounter;

    private void tickCounter() {
        Runnable doCounter = () -> stepCounter(CounterView.this);

        if (stopCounter) {
            currentValue = targetValue;
        } else {
            if (targetValue > currentValue) {
                currentValue++;
            }
            if (targetValue < currentValue) {
                currentValue--;
            }
            if (targetValue != currentValue) {
                // Spreading animLength over delta steps keeps the total near animLength: counting
                // 0 to 50 with animLength 1000 waits 1000 / 50 = 20 ms per step; integer division
                // truncates, so 1000 / 3 gives 333.
                updateHandler.postDelayed(doCounter, animLength / delta);
            }
        }
        setText(getContext().getString(baseText, String.valueOf(currentValue)));
    }

    private static final void stepCounter(CounterView counterView) {
        Intrinsics.checkNotNullParameter(counterView, "this$0");

        counterView.tickCounter();
    }

    public CounterView(Context context, int baseText, long animLength) {
        super(context);

        Intrinsics.checkNotNullParameter(context, "context");


        this.baseText = baseText;
        this.animLength = animLength;
        this.delta = 1;
        this.updateHandler = new Handler(Looper.getMainLooper());

        setGravity(Gravity.CENTER);
    }

    public final long getAnimLength() {
        return animLength;
    }

    public final int getBaseText() {
        return baseText;
    }

    public final int getCurrentValue() {
        return currentValue;
    }

    public final int getDelta() {
        return delta;
    }

    public final boolean getStopCounter() {
        return stopCounter;
    }

    public final int getTargetValue() {
        return targetValue;
    }

    public final Handler getUpdateHandler() {
        return updateHandler;
    }

    public final void animateTo(int value, boolean animate) {
        targetValue = value;
        if (value != currentValue && animate) {
            // delta is the full distance, at least 1 here since value differs from currentValue,
            // so the step delay can divide by it.
            delta = Math.abs(currentValue - value);
            // A count still running is dropped, so only one chain of steps advances the value.
            updateHandler.removeCallbacksAndMessages(null);
            tickCounter();
        } else {
            // Without animation, or when already at value, the text jumps to the target at once.
            currentValue = value;
            setText(getContext().getString(baseText, String.valueOf(targetValue)));
        }
    }

    public final void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public final void setDelta(int delta) {
        this.delta = delta;
    }

    public final void setStopCounter(boolean stopCounter) {
        this.stopCounter = stopCounter;
    }

    public final void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }
}
