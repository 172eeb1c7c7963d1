/*
 * Shows one card as an image, loading its bitmap at the given size. The constructor shows either
 * the backside or the face, depending on the card's hidden flag, and refresh later reloads the
 * face. The card and size are kept so refresh can reuse them.
 */
package solitaire.ui;

import android.annotation.SuppressLint;
import android.content.Context;

import android.widget.ImageView;

import geometry.CardSize;

import app.ui2.BitmapLoader;

import solitaire.Card;

@SuppressLint("ViewConstructor")
public final class CardView extends ImageView {
    private final Card card;
    private final CardSize cardSize;

    public CardView(Context context, Card card, CardSize cardSize) {
        super(context);
        this.card = card;
        this.cardSize = cardSize;
        // Hidden cards use the drawable named backside; otherwise the card's value names its
        // drawable.
        String name = card.isHidden() ? "backside" : card.getValue();
        setImageBitmap(BitmapLoader.INSTANCE.loadBitmap(context, CardDrawables.resolver.getDrawableId(name), cardSize, 0, false, false));
    }

    public final Card getCard() {
        return this.card;
    }

    // Redraws the face of the card, regardless of whether it was shown hidden before.
    public final void refresh() {
        // Passes the same loader arguments as the constructor, so the bitmap keeps the size given
        // at construction.
        setImageBitmap(BitmapLoader.INSTANCE.loadBitmap(getContext(), CardDrawables.resolver.getDrawableId(this.card.getValue()), this.cardSize, 0, false, false));
    }
}
