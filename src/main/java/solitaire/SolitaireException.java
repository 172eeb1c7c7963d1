/*
 * A checked exception that carries a non-null type string, read back through getType. No message
 * or cause is passed to Exception, so getMessage returns null and callers must look at getType to
 * tell failures apart.
 */
package solitaire;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SolitaireException extends Exception {

    private final String type;

    public SolitaireException(String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
