/*
 * A card's value string plus a mutable hidden flag. Equality and hashCode use both fields, so
 * flipping a card changes its equality and hash.
 */
package solitaire;

import kotlin.jvm.internal.Intrinsics;

public final class Card {

    private boolean hidden;
    private final String value;

    public Card(boolean hidden, String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.hidden = hidden;
        this.value = value;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Changing this while the card is a key in a hashed collection, or sits inside a Position used
     * as one, leaves it under a stale hash.
     */
    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Card)) {
            return false;
        }
        Card card = (Card) obj;
        if (this.hidden != card.hidden) {
            return false;
        }
        return Intrinsics.areEqual(this.value, card.value);
    }

    @Override
    public int hashCode() {
        // Example: a hidden card with value "h05" hashes to 31 + "h05".hashCode(); the same card
        // face up hashes to "h05".hashCode().
        return (this.hidden ? 1 : 0) * 31 + this.value.hashCode();
    }

    @Override
    public String toString() {
        return "Card(hidden=" + hidden + ", value=" + value + ")";
    }
}
