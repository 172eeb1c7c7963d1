/*
 * Full-size intro overlay made of a ViewPager of pages built from a ViewPageData list, a white
 * dots indicator bound to the pager at the bottom centre, and a close button at the top right. The
 * close button hides the whole overlay by making it invisible. The inner adapter builds each page
 * on demand: a large title at the top, a square icon in the centre sized from the screen height,
 * and guide text below the icon. The adapter reads textColor each time it creates a page, so
 * setTextColor only affects pages instantiated afterwards.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import dk.laj.solitaire.R;
import geometry.CardSize;
import app.layout.Anchors;
import app.layout.LayoutParamsBuilder;
import app.ui2.BitmapLoader;
import app.ui2.ScreenMetrics;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.List;

@SuppressLint("ViewConstructor")
public final class IntroPager extends RelativeLayout {

    private final ViewPager viewPager;
    private final LabeledButton closeButton;
    private int textColor;

    public IntroPager(Context context, List<ViewPageData> pages) {
        super(context);
        viewPager = new ViewPager(context);
        textColor = Color.WHITE;
        // The adapter keeps a reference to the caller's list and reads it on every page build and
        // count.
        viewPager.setAdapter(new IntroPagerAdapter(context, pages));
        final DotsIndicator dotsIndicator = new DotsIndicator(context);
        dotsIndicator.setDotIndicatorColor(Color.WHITE);
        dotsIndicator.setLayoutParams(
                new LayoutParamsBuilder()
                        .alignParentBottom()
                        .centerHorizontal()
                        .margin(0,0,0,30)
                        .build()
        );
        // The pager already has its adapter at this point, so the indicator can read the page
        // count from it.
        dotsIndicator.setViewPager(viewPager);
        // Children are drawn in the order they are added, so the dots and the close button are
        // drawn over the pager.
        addView(viewPager);
        addView(dotsIndicator);
        closeButton = createCloseButton();
        addView(closeButton);
    }

    /**
     * The text color 0 makes LabeledButton keep its label's default color. The size comes from the
     * shared secondary anchor size.
     */
    public LabeledButton createCloseButton() {
        final LabeledButton labeledButton = new LabeledButton(getContext(),
                getContext().getString(R.string.gamelib_generel_close),
                R.drawable.close_icon,
                ScreenMetrics.INSTANCE.getColor(R.color.close_button, getContext()),
                0
        );
        labeledButton.setLayoutParams(
                new LayoutParamsBuilder()
                        .alignParentRight()
                        .size(Anchors.INSTANCE.secondary())
                        .build()
        );
        // INVISIBLE hides the overlay, but it still takes up its layout space and stays attached.
        labeledButton.setOnClickListener(view -> setVisibility(View.INVISIBLE));
        return labeledButton;
    }

    public LabeledButton getCloseButton() {
        return closeButton;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Non-static so that each page can read the enclosing pager's current textColor.
     */
    public final class IntroPagerAdapter extends PagerAdapter {
        private final List<ViewPageData> items;
        private final Context context;


        public IntroPagerAdapter(Context context, List<ViewPageData> pages) {
            this.context = context;
            items = pages;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page layout itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            final RelativeLayout layout = new RelativeLayout(context);
            layout.setLayoutParams(new LayoutParamsBuilder().matchParent().build());
            final TextView tv = createTitleView(position);
            final ImageView iv = createIconView(position);
            final TextView subTitle = createSubtitleView(position, iv.getId());
            layout.addView(tv);
            layout.addView(iv);
            layout.addView(subTitle);
            collection.addView(layout);
            return layout;
        }

        public TextView createTitleView(int position) {
            final TextView tv = new TextView(context);
            // getHeadline supplies a string resource id, which is resolved to text here.
            tv.setText(context.getResources().getString(items.get(position).getHeadline()));
            tv.setTextColor(getTextColor());
            tv.setLayoutParams(
                    new LayoutParamsBuilder()
                            .centerHorizontal()
                            .build()
            );
            tv.setPadding(20,20,20,20);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            return tv;
        }

        public ImageView createIconView(int position) {
            final ImageView iv = new ImageView(context);
            // The square icon is 40% of the screen height in pixels. For example, a 2000 px tall
            // screen gives an 800 by 800 icon, and the bitmap is loaded at that size.
            final int iconSize = (int) (ScreenMetrics.INSTANCE.getHeightPx() * 0.4f);
            final CardSize iconSizeCard = new CardSize(iconSize, iconSize);
            // mask 56 leaves the last three parameters at their defaults
            final Bitmap bitmap =  BitmapLoader.loadBitmapWithDefaults(BitmapLoader.INSTANCE, context, items.get(position).getImageId(), iconSizeCard, 0, false, false, 56, null);
            iv.setImageBitmap(bitmap);
            // The id lets createSubtitleView anchor the subtitle with below(id).
            iv.setId(generateViewId());
            iv.setLayoutParams(
                    new LayoutParamsBuilder()
                            .centerInParent()
                            .width(iconSize)
                            .height(iconSize)
                            .build()
            );
            return iv;
        }

        /**
         * anchorId is used as the anchor the subtitle sits below.
         */
        public TextView createSubtitleView(int position, int anchorId) {
            final TextView tv = new TextView(context);
            tv.setText(context.getResources().getString(items.get(position).getGuideText()));
            tv.setPadding(20,20,20,20);
            tv.setTextColor(getTextColor());
            tv.setLayoutParams(
                    new LayoutParamsBuilder()
                            .centerHorizontal()
                            .below(anchorId)
                            .build()
            );
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            return tv;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // The object given here is the layout returned by instantiateItem, so it can be
            // removed directly.
            collection.removeView((View) view);
        }
    }
}
