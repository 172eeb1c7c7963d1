/*
 * Card that shows an image next to one line of text, loading the image from a URI through the Play
 * services ImageManager. The constructor builds a square image view of imageSize dp and then a
 * text view. The text view either sits to the image's right, vertically centered, or, when
 * stacked, aligns to the parent's right edge. bindImage refreshes both views and compares the URI
 * with currentUrl so that repeated binds of the same URI skip the reload.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.common.images.ImageManager;

import app.layout.LayoutParamsBuilder;
import app.ui2.ScreenMetrics;

@SuppressLint("ViewConstructor")
public class ImageTextCard extends CardLayout {

    private final ImageView imageView;
    private final TextView text1View;
    private final float imageSize;
    private final ImageManager imageManager;
    private final boolean stacked;
    /**
     * Holds the string form of the last bound URI; bindImage compares against it to decide whether
     * to load again.
     */
    private String currentUrl;

    public ImageTextCard(Context context, float imageSize, boolean stacked) {
        super(context);
        this.imageSize = imageSize;
        this.stacked = stacked;
        imageManager = ImageManager.create(context);
        currentUrl = "";
        imageView = createImageView();
        addView(imageView);
        // The image view must exist first because the non-stacked layout positions the text with
        // rightOf(imageView.getId()).
        text1View = createTextView();
        addView(text1View);
    }

    private ImageView createImageView() {
        final ImageView iv = new ImageView(getContext());
        iv.setId(generateViewId());
        iv.setLayoutParams(new LayoutParamsBuilder()
                .size(ScreenMetrics.INSTANCE.dpToPx(imageSize), ScreenMetrics.INSTANCE.dpToPx(imageSize))
                .build());
        return iv;
    }
    private TextView createTextView() {
        final TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        // The left margin is a tenth of the image size, for example imageSize 50 gives 5 dp.
        // Stacked cards drop the centering and the link to the image.
        textView.setLayoutParams(
                (stacked ? new LayoutParamsBuilder().alignParentRight() :
                        new LayoutParamsBuilder().centerVertical().rightOf(imageView.getId())).margin(ScreenMetrics.INSTANCE.dpToPx(imageSize / 10.0f), 0,0,0)
                        .build()
        );
        // The view starts with blank spaces as its text; bindImage replaces it.
        textView.setText("                 ");
        return textView;
    }

    @Override
    public CardLayout withTextSize(float dipTextSize) {
        // During the superclass constructor text1View is still null, so the initial 20 dp from
        // CardLayout is not applied here; only later calls resize the text.
        if(text1View != null) text1View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dipTextSize);
        return this;
    }

    public final void bindImage(@NonNull String text1, Uri uri) {
        // The image is reloaded only when the URI's string form changes. A null URI is stored as
        // "null" and clears the image.
        if(!currentUrl.equals(String.valueOf(uri))) {
            if(uri != null) imageManager.loadImage(getImageView(), uri);
            else getImageView().setImageDrawable(null);
            currentUrl = String.valueOf(uri);
        }
        // Runs on every bind, even when the image itself is not reloaded.
        imageView.setBackgroundColor(Color.TRANSPARENT);
        // Empty text is replaced by a run of spaces, so the line keeps some width instead of
        // collapsing.
        text1View.setText(text1.length()==0 ? "                     " : text1);
    }

    public final float getImageSize() {
        return imageSize;
    }

    public final ImageView getImageView() {
        return imageView;
    }

    public final TextView getText1View() {
        return text1View;
    }
}
