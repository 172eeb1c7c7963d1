/*
 * Wraps a held view object in a ViewGroup that forwards listener, size and ad unit id calls to it
 * and lays out one child, centred. Measuring uses the first child when it exists and is not GONE;
 * otherwise it reserves the pixel size of the configured ad size, so the container keeps its size
 * before any child is shown.
 */
package ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.internal.ads.ex;
import com.google.android.gms.internal.ads.kl0;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

public class AdContainer extends ViewGroup {
    /**
     * Set only by the Context constructor; every accessor below forwards to it.
     */
    @NotOnlyInitialized protected ex adView;

    public @RecentlyNonNull AdListener getAdListener() {
        return adView.getAdListener();
    }

    public @RecentlyNullable AdSize getAdSize() {
        return adView.getAdSize();
    }

    public @RecentlyNonNull String getAdUnitId() {
        return adView.getAdUnitId();
    }


    @Override protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        final View child = getChildAt(0);
        if (child != null && child.getVisibility() != View.GONE) {
            final int measuredWidth = child.getMeasuredWidth();
            final int measuredHeight = child.getMeasuredHeight();
            // Left/right and top/bottom are in the parent's coordinates, so only their differences
            // count: a 320 px wide container with a 300 px child gives childLeft = (320 - 300) / 2
            // = 10.
            final int childLeft = (right - left - measuredWidth) / 2;
            final int childTop = (bottom - top - measuredHeight) / 2;
            child.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }

    @Override protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        AdSize adSize = null;
        final View child = getChildAt(0);
        int measuredWidth;
        int measuredHeight;
        if (child == null || child.getVisibility() == View.GONE) {
            try {
                adSize = this.getAdSize();
            } catch (NullPointerException e) {
                // A NullPointerException from getAdSize is logged and treated like a missing size,
                // which falls through to a 0 x 0 measurement.
                kl0.logError("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                final Context context = this.getContext();
                measuredWidth = adSize.getWidthInPixels(context);
                measuredHeight = adSize.getHeightInPixels(context);
            } else {
                measuredHeight = (measuredWidth = 0);
            }
        } else {
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            measuredWidth = child.getMeasuredWidth();
            measuredHeight = child.getMeasuredHeight();
        }
        // The content size is raised to the suggested minimum, then resolveSize fits it to the
        // parent's spec: for a 320 px wide child, an EXACTLY 400 spec yields 400 and an AT_MOST
        // 300 spec yields 300.
        final int width = Math.max(measuredWidth, this.getSuggestedMinimumWidth());
        final int height = Math.max(measuredHeight, this.getSuggestedMinimumHeight());
        this.setMeasuredDimension(View.resolveSize(width, widthMeasureSpec), View.resolveSize(height, heightMeasureSpec));
    }

    public void setAdListener(final @RecentlyNonNull AdListener adListener) {
        this.adView.setAdListener(adListener);
    }

    public void setAdSize(final @RecentlyNonNull AdSize adSize) {
        this.adView.setAdSize(adSize);
    }

    public void setAdUnitId(final @RecentlyNonNull String adUnitId) {
        this.adView.setAdUnitId(adUnitId);
    }

    protected AdContainer() {
        super(null);
    }

    protected AdContainer(final Context context) {
        super(context);
        this.adView = new ex(this);
    }
}
