package app.games;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.images.ImageManager;

import java.util.Objects;

import app.link.LinkItem;

/**
 * Shows an achievement's icon above its centred title. It stays INVISIBLE, keeping its layout
 * space, until a non-null achievement is set.
 */
public final class AchievementView extends LinearLayout {
    private LinkItem achievement;
    private final ImageView iconView;
    private final TextView titleView;

    public AchievementView(Context context) {
        super(context);
        setPadding(2, 2, 2, 2);
        setOrientation(1);
        setGravity(1);
        TextView textView = new TextView(context);
        this.titleView = textView;
        textView.setTextAlignment(4);
        this.iconView = new ImageView(context);
        this.iconView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        addView(this.iconView);
        addView(textView);
        setVisibility(4);
    }

    public final LinkItem getAchievement() {
        return this.achievement;
    }

    /**
     * Passing null stores null but leaves the previous title, icon and visibility as they were.
     */
    public final void setAchievement(LinkItem achievement) {
        this.achievement = achievement;
        if (achievement != null) {
            this.titleView.setText(achievement.getLabel());
            ImageManager manager = ImageManager.create(getContext());
            Uri uri = achievement.getUri();
            // A null icon URI throws here, before the view is made visible.
            Objects.requireNonNull(uri);
            manager.loadImage(this.iconView, uri);
            setVisibility(0);
        }
    }
}
