/*
 * Maps a short card name string to an Android drawable resource id through one switch, reached
 * through a single shared resolver instance; any name that is not listed yields the backside
 * drawable.
 */
package solitaire.ui;

import dk.laj.solitaire.R;

/**
 * Resolves card drawable resource ids from string names.
 */
public final class CardDrawables {
    /**
     * The only Resolver instance, since the constructor is private; callers reach getDrawableId
     * through this field.
     */
    public static final Resolver resolver = new Resolver();

    public static final class Resolver {

        private Resolver() {}

        /**
         * Returns the drawable id by exact, case-sensitive string match, so "H01" or "h1" fall
         * through to the default. A null name throws NullPointerException, as any switch on a null
         * String does.
         */
        public int getDrawableId(String name) {
            return switch (name) {
                // Non-card names are matched first; cardplace and aceplace resolve to resources
                // whose names end in 2 rather than to the plain names.
                case "backside" -> R.drawable.backside;
                case "cardplace" -> R.drawable.cardplace2;
                case "aceplace" -> R.drawable.aceplace2;
                // The key is exactly one space character, which selects the space drawable.
                case " " -> R.drawable.space;
                // Keys made of a letter and a two-digit number run from 01 to 13 for each of h, s,
                // c and d, 52 keys in all. Each maps to the same name with an a suffix, e.g. h07
                // to h07a, so numbers below 10 need the leading zero.
                case "h01" -> R.drawable.h01a;
                case "h02" -> R.drawable.h02a;
                case "h03" -> R.drawable.h03a;
                case "h04" -> R.drawable.h04a;
                case "h05" -> R.drawable.h05a;
                case "h06" -> R.drawable.h06a;
                case "h07" -> R.drawable.h07a;
                case "h08" -> R.drawable.h08a;
                case "h09" -> R.drawable.h09a;
                case "h10" -> R.drawable.h10a;
                case "h11" -> R.drawable.h11a;
                case "h12" -> R.drawable.h12a;
                case "h13" -> R.drawable.h13a;
                case "s01" -> R.drawable.s01a;
                case "s02" -> R.drawable.s02a;
                case "s03" -> R.drawable.s03a;
                case "s04" -> R.drawable.s04a;
                case "s05" -> R.drawable.s05a;
                case "s06" -> R.drawable.s06a;
                case "s07" -> R.drawable.s07a;
                case "s08" -> R.drawable.s08a;
                case "s09" -> R.drawable.s09a;
                case "s10" -> R.drawable.s10a;
                case "s11" -> R.drawable.s11a;
                case "s12" -> R.drawable.s12a;
                case "s13" -> R.drawable.s13a;
                case "c01" -> R.drawable.c01a;
                case "c02" -> R.drawable.c02a;
                case "c03" -> R.drawable.c03a;
                case "c04" -> R.drawable.c04a;
                case "c05" -> R.drawable.c05a;
                case "c06" -> R.drawable.c06a;
                case "c07" -> R.drawable.c07a;
                case "c08" -> R.drawable.c08a;
                case "c09" -> R.drawable.c09a;
                case "c10" -> R.drawable.c10a;
                case "c11" -> R.drawable.c11a;
                case "c12" -> R.drawable.c12a;
                case "c13" -> R.drawable.c13a;
                case "d01" -> R.drawable.d01a;
                case "d02" -> R.drawable.d02a;
                case "d03" -> R.drawable.d03a;
                case "d04" -> R.drawable.d04a;
                case "d05" -> R.drawable.d05a;
                case "d06" -> R.drawable.d06a;
                case "d07" -> R.drawable.d07a;
                case "d08" -> R.drawable.d08a;
                case "d09" -> R.drawable.d09a;
                case "d10" -> R.drawable.d10a;
                case "d11" -> R.drawable.d11a;
                case "d12" -> R.drawable.d12a;
                case "d13" -> R.drawable.d13a;
                // Each single lowercase letter from a to z maps to card_ plus that letter, 26 keys
                // in all.
                case "a" -> R.drawable.card_a;
                case "b" -> R.drawable.card_b;
                case "c" -> R.drawable.card_c;
                case "d" -> R.drawable.card_d;
                case "e" -> R.drawable.card_e;
                case "f" -> R.drawable.card_f;
                case "g" -> R.drawable.card_g;
                case "h" -> R.drawable.card_h;
                case "i" -> R.drawable.card_i;
                case "j" -> R.drawable.card_j;
                case "k" -> R.drawable.card_k;
                case "l" -> R.drawable.card_l;
                case "m" -> R.drawable.card_m;
                case "n" -> R.drawable.card_n;
                case "o" -> R.drawable.card_o;
                case "p" -> R.drawable.card_p;
                case "q" -> R.drawable.card_q;
                case "r" -> R.drawable.card_r;
                case "s" -> R.drawable.card_s;
                case "t" -> R.drawable.card_t;
                case "u" -> R.drawable.card_u;
                case "v" -> R.drawable.card_v;
                case "w" -> R.drawable.card_w;
                case "x" -> R.drawable.card_x;
                case "y" -> R.drawable.card_y;
                case "z" -> R.drawable.card_z;
                // Every other name, including an empty or unknown string, resolves to the card
                // back instead of failing, so a bad name shows as a face-down card rather than
                // throwing.
                default -> R.drawable.backside;
            };
        }
    }
}
