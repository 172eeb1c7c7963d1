/*
 * Wraps a remote binder for the credentials service, passing InterfaceProxy a fixed interface
 * descriptor; the package-private constructor keeps creation inside auth.credentials.
 */
package auth.credentials;

import android.os.IBinder;

/** Caller-side proxy of the remote credentials service. */
public final class CredentialsServiceProxy extends InterfaceProxy {

    CredentialsServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
    }
}
