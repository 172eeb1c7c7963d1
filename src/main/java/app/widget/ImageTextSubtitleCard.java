/*
 * Adds a subtitle line to ImageTextCard. The subtitle sits right of the image and below the first
 * text line. The constructor rebuilds the first line's layout params so that, when not stacked, it
 * is no longer vertically centered and leaves room beneath it. It then adds the subtitle view.
 * bindTexts sets the subtitle before delegating to bindImage for the image and first line.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.layout.LayoutParamsBuilder;
import app.ui2.ScreenMetrics;

@SuppressLint("ViewConstructor")
public class ImageTextSubtitleCard extends ImageTextCard {

    private final TextView text2View;

    public ImageTextSubtitleCard(Context context, float imageSize, boolean stacked) {
        super(context, imageSize, stacked);
        // This replaces the params set in the superclass. The same margin of a tenth of the image
        // size is kept, but centerVertical is dropped.
        getText1View().setLayoutParams(
                (stacked ? new LayoutParamsBuilder().alignParentRight() :
                        new LayoutParamsBuilder().rightOf(getImageView().getId())).margin(ScreenMetrics.INSTANCE.dpToPx(imageSize / 10.0f), 0,0,0)
                        .build()
        );

        text2View = createText2View();
        addView(text2View);

    }

    private TextView createText2View() {
        final TextView textView = new TextView(getContext());
        // The subtitle is always placed right of the image, even for stacked cards. withTextSize
        // only resizes the first line, so the subtitle keeps the default text size.
        textView.setLayoutParams(
                new LayoutParamsBuilder()
                        .rightOf(getImageView().getId())
                        .margin(ScreenMetrics.INSTANCE.dpToPx(getImageSize() / 10.0f), 0,0,0)
                        .below(getText1View().getId())
                        .build()
        );
        return textView;
    }

    private void setText2(String text2) {
        if(text2View != null) text2View.setText(text2);
    }

    /**
     * The subtitle is written first; the image reload check and the first line then follow in
     * bindImage.
     */
    public final void bindTexts(@NonNull String text1, @NonNull String text2, Uri uri) {
        setText2(text2);
        super.bindImage(text1, uri);
    }
}
