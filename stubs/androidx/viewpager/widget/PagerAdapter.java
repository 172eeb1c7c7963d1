// Stand-in for androidx.viewpager.widget.PagerAdapter (AndroidX viewpager, AAR only): the pages a
// ViewPager shows, made and dropped by the adapter.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /** Adds the page at position to the container and returns its key. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /**
     * Abstract here, whereas AndroidX's default throws UnsupportedOperationException when it is
     * not overridden.
     */
    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
