/*
 * Holds CredentialsOptions, an immutable value carrying an optional session id, built through its
 * nested Builder and turned into a Bundle by toBundle.
 */
package auth;

import android.os.Bundle;

/** Options of the credentials API. */
public final class AuthApi {

    private AuthApi() {
    }

    /** Options a credentials client sends with each service request. */
    public static class CredentialsOptions {
        /**
         * Built from an empty Builder, so its session id is null.
         */
        public static final CredentialsOptions DEFAULT = new CredentialsOptions(new Builder());

        private final String sessionId;

        public CredentialsOptions(Builder builder) {
            this.sessionId = builder.sessionId;
        }

        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            // A null session id is still stored under "session_id" as a null string.
            bundle.putString("session_id", sessionId);
            return bundle;
        }

        public static class Builder {
            private String sessionId;

            public Builder() {
            }

            public Builder(CredentialsOptions options) {
                // Copies the session id of existing options, so a variant can be built without
                // changing the original.
                this.sessionId = options.sessionId;
            }

            public Builder setSessionId(String sessionId) {
                this.sessionId = sessionId;
                return this;
            }
        }
    }
}
