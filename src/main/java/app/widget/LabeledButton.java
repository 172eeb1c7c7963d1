/*
 * Button made of an icon above an upper-case label. Clicks on either child are forwarded to the
 * layout's own callOnClick, which runs the listener and then disables the button for 2200 ms.
 * refreshContent reloads the icon bitmap and restyles the label whenever the image id, font size,
 * label or layout params change. The image height is derived from the layout height minus room for
 * the label. An optional attention loop pulses the icon for as long as attention stays true.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import geometry.CardSize;
import app.layout.LayoutParamsBuilder;
import app.ui2.BitmapLoader;
import app.ui2.GradientDrawableBuilder;
import app.ui2.ScreenMetrics;

import java.util.Locale;

/**
 * A custom layout containing a button with a corresponding text
 * element below.
 */
@SuppressLint("ViewConstructor")
public class LabeledButton extends RelativeLayout {

    private final ImageView imageView;
    private final int backgroundColor;
    private final int textColor;
    private final LabelTextView textView;
    private String label;
    private int imageId;
    private float widthFactor;
    private float dipFontSize;
    private boolean attention;

    /**
     * Creates a new LabeledButton with the given context,
     * labeled text, image and color scheme
     * @param context the context in which this button is created
     * @param label the text shown below the button
     * @param imageId the button's image
     * @param backgroundColor background of the button
     * @param textColor text color
     */
    public LabeledButton(Context context, String label, int imageId, int backgroundColor, int textColor) {
        super(context);
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        // setImageId and setLabel below run refreshContent before the child views exist, so at
        // this point they only store their values.
        widthFactor = 1f;
        this.label = "text";
        dipFontSize = 14;
        setImageId(imageId);
        setLabel(label);
        // The text view is created first because the image view is placed above(textView.getId()).
        textView = createTextView();
        imageView = createImageView();
        addView(textView);
        addView(imageView);
        setId(View.generateViewId());
        // Going through the overridden setLayoutParams triggers refreshContent, which reloads the
        // icon at the size derived from this 100 px height.
        setLayoutParams(new LayoutParamsBuilder().size(100, 100).build());
    }

    /**
     * Initiates the layout's attention grabbing animation
     */
    private void startAttentionAnimation() {
        // After a 2000 ms delay the icon grows to 110% over 200 ms. animateBack shrinks it again,
        // and repeatAttention starts the cycle over only while attention is still true. Clearing
        // attention therefore stops the loop once the current cycle ends.
        imageView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).setStartDelay(2000).withEndAction(() -> animateBack(this));
    }

    private static void animateBack(LabeledButton labeledButton) {
        // View.animate() hands back the same animator each time, so the 2000 ms delay would
        // otherwise carry over; it is reset to 0 here.
        labeledButton.imageView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).setStartDelay(0).withEndAction(() -> repeatAttention(labeledButton));
    }
    private static void repeatAttention(LabeledButton labeledButton) {
        if(labeledButton.attention) labeledButton.startAttentionAnimation();
    }

    /**
     * Posted from callOnClick 2200 ms after a click so that the button accepts clicks again.
     */
    private static void enableAfterDelay(LabeledButton lb) {
            lb.setEnabled(true);
    }


    private ImageView createImageView() {
        final Context context = getContext();
        final ImageView imageView = new ImageView(context);
        // A background color of 0 means no background. The large corner radius rounds the icon's
        // backdrop into a circle or pill.
        if(backgroundColor != 0) imageView.setBackground(new GradientDrawableBuilder(getContext())
                .setStartColor(backgroundColor)
                .setCornerRadius(500.0f)
                .build());
        final Resources resources = getResources();
        // mask 56 leaves the last three parameters at their defaults
        final Bitmap bitmap =  BitmapLoader.loadBitmapWithDefaults(BitmapLoader.INSTANCE, getContext(), imageId, createImageSize(), 0, false, false, 56, null);
        imageView.setImageDrawable(new BitmapDrawable(resources, bitmap));
        imageView.setLayoutParams(new LayoutParamsBuilder().centerHorizontal().above(textView.getId()).build());
        // The image forwards clicks to the layout so that the same listener and the same disable
        // window apply.
        imageView.setOnClickListener(v -> callOnClick());
        return imageView;
    }

    private LabelTextView createTextView() {
        final LabelTextView labelTextView = new LabelTextView(getContext());
        labelTextView.setText(label);
        labelTextView.setGravity(Gravity.CENTER);
        labelTextView.setId(View.generateViewId());
        // A text color of 0 keeps the label's default color.
        if(textColor != 0) labelTextView.setTextColor(textColor);
        labelTextView.setOnClickListener(v -> callOnClick());
        labelTextView.setLayoutParams(
                new LayoutParamsBuilder()
                .alignParentBottom()
                .centerHorizontal()
                .build()
        );
        return labelTextView;
    }

    private CardSize createImageSize() {
        CardSize result;
        // Example: with a layout height of 100 px, a 14 dip font and a density of 2, dpToPx gives
        // 28, and 28 × 2.5 = 70. That leaves a 30 px image height, which with widthFactor 1 gives
        // a 30 by 30 image. Without layout params the height is 0.
        final int imageHeight = getLayoutParams() == null ? 0 : (int) (getLayoutParams().height - ScreenMetrics.INSTANCE.dpToPx(dipFontSize) * 2.5f);
        if((int)(imageHeight * widthFactor) > 0) {
            result = new CardSize((int)(imageHeight * widthFactor), imageHeight);
        } else {
            // Before any layout params are set, or when their height leaves no room for the image
            // (wrap-content, match-parent, or too low for the label on a dense screen), the image
            // falls back to a height of 80.
            result = new CardSize((int)(80 * widthFactor), 80);
        }
        return result;
    }

    /**
     * Does nothing until both child views exist. The label's height becomes 1.8 times the font
     * size in pixels, so 28 px gives 50 px after the int cast.
     */
    private void refreshContent() {
        final ImageView image = imageView;
        final TextView text = textView;
        if (image != null && text != null) {
            final Resources resources = getResources();
            final Bitmap bitmap =  BitmapLoader.loadBitmapWithDefaults(BitmapLoader.INSTANCE, getContext(), imageId, createImageSize(), 0, false, false, 56, null);
            image.setImageDrawable(new BitmapDrawable(resources, bitmap));
            textView.setLayoutParams(
                    new LayoutParamsBuilder()
                            .alignParentBottom()
                            .centerHorizontal()
                            .height((int) (ScreenMetrics.INSTANCE.dpToPx(dipFontSize) * 1.8f))
                            .build()
            );
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dipFontSize);
            text.setText(label);
        }
    }

    @Override
    public boolean callOnClick() {
        // The listener runs first. The button is then disabled and re-enabled 2200 ms later on the
        // main thread; a click while it is disabled does nothing.
        if (!isEnabled()) return false;
        // View.callOnClick runs the listener set with setOnClickListener and reports whether one
        // was present.
        final boolean result = super.callOnClick();
        setEnabled(false);
        // Posted to the main looper so that the button is re-enabled on the UI thread, whichever
        // thread clicked it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> enableAfterDelay(this), 2200);
        return result;
    }

    public final int getImageId() {
        return imageId;
    }

    public final void setImageId(int imageId) {
        this.imageId = imageId;
        refreshContent();
    }

    public final ImageView getImageView() {
        return imageView;
    }
    
    public final LabelTextView getTextView() {
        return textView;
    }

    public final float getDipFontSize() {
        return dipFontSize;
    }

    public final int getBackgroundColor() {
        return backgroundColor;
    }

    public final void setDipFontSize(float dipFontSize) {
        this.dipFontSize = dipFontSize;
        refreshContent();
    }

    public final boolean getAttention() {
        return attention;
    }

    public final void setAttention(boolean attention) {
        this.attention = attention;
        // Only true starts the loop; false just lets the running loop stop after its current
        // cycle.
        if(attention) startAttentionAnimation();
    }

    public final float getWidthFactor() {
        return widthFactor;
    }

    /**
     * The change does not call refreshContent, so the new factor takes effect at the next refresh.
     */
    public final void setWidthFactor(float widthFactor) {
        this.widthFactor = widthFactor;
    }

    public final @NonNull String getLabel() {
        return label;
    }
    public final void setLabel(@NonNull String label) {
        // Locale.ROOT keeps the upper-casing independent of the device's language.
        this.label = label.toUpperCase(Locale.ROOT);
        refreshContent();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Any new size reloads the bitmap to fit and rebuilds the label's layout params.
        super.setLayoutParams(params);
        refreshContent();
    }

    public final int getTextColor() {
        return textColor;
    }

}
