// Stand-in for com.tbuonomo.viewpagerdotsindicator.DotsIndicator (dots indicator library, AAR only):
// one dot per page of a ViewPager; the current page's dot is full colour, the others faded.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class DotsIndicator extends LinearLayout {
    private int dotColor = Color.WHITE;
    private ViewPager viewPager;

    /**
     * This is the only constructor and it takes no AttributeSet, so unlike the library's view this
     * one cannot be inflated from XML.
     */
    public DotsIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setDotIndicatorColor(int color) {
        dotColor = color;
        refresh();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(position -> refresh());
        refresh();
    }

    private void refresh() {
        removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(dotColor);
            View view = new View(getContext());
            view.setBackground(dot);
            view.setAlpha(i == viewPager.getCurrentItem() ? 1f : 0.4f);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(view, params);
        }
    }
}
