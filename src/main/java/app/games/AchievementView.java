/*
 * Shows one achievement as a vertical, centred tile with its icon above its label. The tile stays
 * invisible, still taking its layout space, until an achievement is set.
 */
package app.games;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.images.ImageManager;

import java.util.Objects;

import app.link.LinkItem;

public final class AchievementView extends LinearLayout {
    private LinkItem achievement;
    private final ImageView iconView;
    private final TextView titleView;

    public AchievementView(Context context) {
        super(context);
        setPadding(2, 2, 2, 2);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TextView textView = new TextView(context);
        this.titleView = textView;
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        this.iconView = new ImageView(context);
        this.iconView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(this.iconView);
        addView(textView);
        setVisibility(View.INVISIBLE);
    }

    public final LinkItem getAchievement() {
        return this.achievement;
    }

    /**
     * Sets the label, starts loading the icon from the item's URI through the Play Services
     * ImageManager, then shows the view. Passing null only clears the stored item and keeps the
     * old text, icon and visibility. A non-null item with a null URI throws NullPointerException
     * after the label has already changed.
     */
    public final void setAchievement(LinkItem achievement) {
        this.achievement = achievement;
        if (achievement != null) {
            this.titleView.setText(achievement.getLabel());
            ImageManager manager = ImageManager.create(getContext());
            Uri uri = achievement.getUri();
            Objects.requireNonNull(uri);
            manager.loadImage(this.iconView, uri);
            setVisibility(View.VISIBLE);
        }
    }
}
