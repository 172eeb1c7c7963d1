/*
 * Abstract base for card views: its constructor gives every card a rounded gradient background
 * (corner radius 5), 3 dp padding on all sides and a 20 dp text size by chaining the fluent with*
 * setters, each of which returns the same instance. Because withTextSize runs inside this
 * constructor, subclasses receive that call before their own fields are assigned.
 */
package app.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.ui2.GradientDrawableBuilder;
import app.ui2.ScreenMetrics;

public abstract class CardLayout extends RelativeLayout {

    public CardLayout(@NonNull Context context) {
        super(context);
        withBackground(
                new GradientDrawableBuilder(context)
                                .setCornerRadius(5)
                                .build()
        ).withPadding(3).withTextSize(20);
    }

    public final CardLayout withBackground(@NonNull GradientDrawable gradientDrawable) {
        setBackground(gradientDrawable);
        return this;
    }

    public final CardLayout withPadding(float dpPadding) {
        // The dp value is converted to pixels once, and that one pixel value is used for all four
        // sides.
        final int padding = ScreenMetrics.INSTANCE.dpToPx(dpPadding);
        setPadding(padding, padding, padding, padding);
        return this;
    }

    /**
     * Runs from this class's constructor before subclass fields exist, so implementations must
     * cope with views that are still null.
     */
    public abstract CardLayout withTextSize(float dipTextSize);

}
