/*
 * Each id is 16 bytes from one shared SecureRandom, Base64 encoded URL-safe with no line wrap and
 * no padding, so every id is 22 characters long.
 */
package auth.credentials;

import android.util.Base64;

import java.security.SecureRandom;

/** Makes the random session ids that tag a client's requests. */
final class SessionIds {
    private static final SecureRandom RANDOM = new SecureRandom();

    private SessionIds() {
    }

    static String create() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
