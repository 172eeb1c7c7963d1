/*
 * A Serializable holder of two mutable lists, card strings and integer indices. The getters return
 * the lists themselves, so callers fill and read them in place.
 */
package solitaire;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class CardHistory implements Serializable {

    private final List<String> cards = new ArrayList();
    private final LinkedList<Integer> indices = new LinkedList<>();

    public final LinkedList<Integer> getIndices() {
        return this.indices;
    }

    public final List<String> getCards() {
        return this.cards;
    }
}
