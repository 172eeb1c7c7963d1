/*
 * A plain TextView subclass that adds no behaviour and is built from a Context alone.
 */
package app.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * The label under a LabeledButton's image.
 */
public class LabelTextView extends TextView {
    public LabelTextView(Context context) {
        super(context);
    }
}
