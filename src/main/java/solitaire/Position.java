/*
 * A value type that places a card at a column and row. equals and hashCode combine all three
 * fields in the usual 31-multiplier style, and the card must not be null.
 */
package solitaire;

import kotlin.jvm.internal.Intrinsics;

public final class Position {

    private final int column;
    private final int row;
    private final Card card;

    public Position(int column, int row, Card card) {
        Intrinsics.checkNotNullParameter(card, "card");
        this.column = column;
        this.row = row;
        this.card = card;
    }

    public final Card getCard() {
        return this.card;
    }

    public final int getColumn() {
        return this.column;
    }

    public final int getRow() {
        return this.row;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Position)) {
            return false;
        }
        Position position = (Position) obj;
        if (this.column != position.column) {
            return false;
        }
        if (this.row != position.row) {
            return false;
        }
        // Cards compare with Card.equals, which includes the hidden flag, so turning over the card
        // changes whether two positions are equal.
        return Intrinsics.areEqual(this.card, position.card);
    }

    @Override
    public int hashCode() {
        // Example: column 2, row 3 gives (2 * 31 + 3) * 31 = 2015, plus the card's hash.
        return (this.column * 31 + this.row) * 31 + this.card.hashCode();
    }

    @Override
    public String toString() {
        return "Position(column=" + column + ", row=" + row + ", card=" + card + ")";
    }
}
