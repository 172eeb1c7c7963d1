/*
 * Wraps a mutable list of cards that callers edit directly through getCards.
 */
package solitaire;

import java.util.ArrayList;
import java.util.List;

public final class CardPile {

    private final List<Card> cards = new ArrayList();

    public final List<Card> getCards() {
        return this.cards;
    }
}
