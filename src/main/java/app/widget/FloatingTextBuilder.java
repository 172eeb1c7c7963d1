/*
 * Configures and plays a floating text effect over a ViewGroup. The with and use methods set text,
 * size, colour, origin and style and return the builder for chaining; show adds a fresh TextView
 * to the container and runs a chain of animator end actions: shrink to nothing, centre on origin,
 * grow to full size, then either blink out or rise and fade, after which the view is removed and
 * finishedListener runs. origin and style are read from the builder when those steps run, not when
 * show is called.
 */
package app.widget;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui2.ScreenMetrics;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import geometry.CardSize;
import model.FloatPoint;

import kotlin.jvm.internal.Intrinsics;

import app.layout.LayoutParamsBuilder;

public final class FloatingTextBuilder {
    private String text;
    private int textSize;
    private int textColor;
    private CardSize origin;
    /**
     * Length of one animation phase in seconds; show converts it to milliseconds.
     */
    private float duration;
    private AnimationStyle style;
    private final ViewGroup container;

    public enum AnimationStyle {
        /**
         * BLINK shrinks the text away in place; BALLON makes it drift to the top edge while
         * fading.
         */
        BLINK, BALLON
    }


    private static final void positionText(TextView textView, FloatingTextBuilder floatingTextBuilder, float durationMs, Function0<Unit> finishedListener) {
        Intrinsics.checkNotNullParameter(textView, "$t");
        Intrinsics.checkNotNullParameter(floatingTextBuilder, "this$0");
        Intrinsics.checkNotNullParameter(finishedListener, "$finishedListener");

        // Width and height are read only now, after the view was added, so subtracting half of
        // each puts the view's centre on origin: a 200 x 60 text at origin (540, 960) lands at x =
        // 440, y = 930.
        textView.animate().x(floatingTextBuilder.origin.getX() - (textView.getWidth() / 2f)).y(floatingTextBuilder.origin.getY() - (textView.getHeight() / 2f)).setDuration(0L).withEndAction(() -> scaleText(textView, durationMs, floatingTextBuilder, finishedListener));
    }

    private static final void scaleText(TextView textView, float durationMs, FloatingTextBuilder floatingTextBuilder, Function0<Unit> finishedListener) {
        Intrinsics.checkNotNullParameter(textView, "$t");
        Intrinsics.checkNotNullParameter(floatingTextBuilder, "this$0");
        Intrinsics.checkNotNullParameter(finishedListener, "$finishedListener");

        textView.animate().setDuration((long)durationMs).scaleX(1.0f).scaleY(1.0f).withEndAction(() -> exitText(floatingTextBuilder, textView, durationMs, finishedListener));
    }

    private static final void exitText(FloatingTextBuilder floatingTextBuilder, TextView textView, float durationMs, Function0<Unit> finishedListener) {
        Intrinsics.checkNotNullParameter(floatingTextBuilder, "this$0");
        Intrinsics.checkNotNullParameter(textView, "$t");
        Intrinsics.checkNotNullParameter(finishedListener, "$finishedListener");

        AnimationStyle style = floatingTextBuilder.style;

        if (style == AnimationStyle.BALLON) {
            // The rise takes three phases and ends at y = 0 with alpha 0, keeping the horizontal
            // centre on origin; at the default 1 s phase the whole effect lasts about 1 + 3 = 4 s.
            textView.animate().setDuration(3 * (long)durationMs).x(floatingTextBuilder.origin.getX() - (textView.getWidth() / 2f)).y(0.0f).alpha(0.0f).withEndAction(() -> removeBalloon(floatingTextBuilder, textView, finishedListener));
        } else if (style == AnimationStyle.BLINK){
            // Blink holds the text at full size for one phase, then shrinks it over another, about
            // 3 s in all at the default 1 s phase.
            textView.animate().setDuration((long)durationMs).scaleX(0.0f).scaleY(0.0f).setStartDelay((long)durationMs).withEndAction(() -> removeBlink(floatingTextBuilder, textView, finishedListener));
        }
    }

    private static final void removeBalloon(FloatingTextBuilder floatingTextBuilder, TextView textView, Function0<Unit> finishedListener) {
        Intrinsics.checkNotNullParameter(floatingTextBuilder, "this$0");
        Intrinsics.checkNotNullParameter(textView, "$t");
        Intrinsics.checkNotNullParameter(finishedListener, "$finishedListener");

        // The view leaves the container before the listener runs, so each show leaves no view
        // behind.
        floatingTextBuilder.container.removeView(textView);
        finishedListener.invoke();
    }

    private static final void removeBlink(FloatingTextBuilder floatingTextBuilder, TextView textView, Function0<Unit> finishedListener) {
        Intrinsics.checkNotNullParameter(floatingTextBuilder, "this$0");
        Intrinsics.checkNotNullParameter(textView, "$t");
        Intrinsics.checkNotNullParameter(finishedListener, "$finishedListener");

        floatingTextBuilder.container.removeView(textView);
        finishedListener.invoke();
    }


    public FloatingTextBuilder(ViewGroup viewGroup) {
        super();
        Intrinsics.checkNotNullParameter(viewGroup, "view");

        this.container = viewGroup;
        this.textSize = 10;
        this.textColor = Color.RED;
        this.duration = 1.0f;
        this.style = AnimationStyle.BLINK;
        // Default origin is the screen centre from ScreenMetrics, e.g. (540, 960) on a 1080 x 1920
        // pixel screen.
        this.origin = new CardSize(
                (int)(ScreenMetrics.INSTANCE.getWidthPx() * 0.5f),
                (int)(ScreenMetrics.INSTANCE.getHeightPx() * 0.5f)
        );
        this.text = "SAMPLE";
    }

    public final FloatingTextBuilder useBalloon() {
        style = AnimationStyle.BALLON;
        return this;
    }
    public final FloatingTextBuilder withColor(int color) {
        this.textColor = color;
        return this;
    }
    public final FloatingTextBuilder withTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }
    public final FloatingTextBuilder withOrigin(float x, float y) {
        // Converted through FloatPoint and ScreenMetrics.scaleToScreen into the CardSize that
        // origin holds.
        return withFloatPoint(new FloatPoint(x, y));
    }
    public final FloatingTextBuilder withPoint(CardSize point) {
        Intrinsics.checkNotNullParameter(point, "point");

        this.origin = point;
        return this;
    }
    public final FloatingTextBuilder withFloatPoint(FloatPoint floatPoint) {
        Intrinsics.checkNotNullParameter(floatPoint, "point");

        return withPoint(ScreenMetrics.INSTANCE.scaleToScreen(floatPoint));
    }
    public final void show(Function0<Unit> finishedListener) {

        Intrinsics.checkNotNullParameter(finishedListener, "finishedListener");

        final TextView textView = new TextView(container.getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)textSize);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Raised z so the text draws above sibling views of lower elevation; the shadow radius
        // scales with size, 2.0 for the default size of 10.
        textView.setZ(10000.0f);
        textView.setShadowLayer((float)textSize * 0.2f, 4.0f, 4.0f, Color.BLACK);

        final float millis = duration * 1000;

        textView.setLayoutParams(new LayoutParamsBuilder().build());
        container.addView(textView);

        // A zero-length scale to 0 hides the text before it is placed, and its end action starts
        // the positioning step.
        textView.animate().scaleX(0.0f).scaleY(0.0f).setDuration(0L).withEndAction(() -> positionText(textView, this, millis, finishedListener));
    }
    public final FloatingTextBuilder withText(String text) {
        Intrinsics.checkNotNullParameter(text, "text");

        this.text = text;
        return this;
    }
}
