/*
 * Holds 52 card codes in a fixed starting order and shuffles them in place.
 */
package solitaire;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import kotlin.collections.CollectionsKt;

public final class Deck {

    /**
     * Until shuffle runs, getCardCodes returns exactly this order.
     */
    private final List<String> cardCodes = CollectionsKt.mutableListOf(new String[] {
            "d07", "h05", "c08", "s04", "c13", "d13", "d11", "h04",
            "h03", "d02", "c04", "s06", "s07", "s05", "h08", "d05",
            "c06", "c11", "h12", "s03", "c05", "c09", "s02", "s09",
            "s08", "s13", "s10", "h02", "d06", "h13", "h10", "d10",
            "c12", "h07", "c02", "c07", "d12", "c10", "h09", "c03",
            "s12", "c01", "d08", "h01", "s11", "d04", "d03", "s01",
            "h11", "h06", "d09", "d01"
    });

    public final List<String> getCardCodes() {
        return this.cardCodes;
    }

    public final void shuffle() {
        // A new, default-seeded Random on each call means orders are not reproducible. The shuffle
        // reorders the same list that getCardCodes hands out.
        Collections.shuffle(this.cardCodes, new Random());
    }
}
