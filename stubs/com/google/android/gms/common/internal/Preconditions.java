// Stand-in for Play services' Preconditions: argument checks.
package com.google.android.gms.common.internal;

/**
 * Only checkNotNull, of Play services' checks.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
