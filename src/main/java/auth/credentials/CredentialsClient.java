/*
 * Connects a GmsClient to the credentials service. The constructor copies the caller's options, or
 * the defaults when none are given, and adds a new session id. getGetServiceRequestExtraArgs hands
 * that copy to the service request as a Bundle. The binder that comes back is used directly when
 * it is already a CredentialsServiceProxy in this process; otherwise it is wrapped in a new proxy.
 */
package auth.credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import auth.AuthApi;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class CredentialsClient extends GmsClient {

    private final AuthApi.CredentialsOptions options;

    public CredentialsClient(
            Context context,
            Looper looper,
            ClientSettings clientSettings,
            AuthApi.CredentialsOptions credentialsOptions,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 68, clientSettings, connectionCallbacks, connectionFailedListener);

        // A null argument falls back to DEFAULT, so the builder below always has options to copy
        // from.
        if (credentialsOptions == null) {
            credentialsOptions = AuthApi.CredentialsOptions.DEFAULT;
        }
        AuthApi.CredentialsOptions.Builder builder = new AuthApi.CredentialsOptions.Builder(credentialsOptions);
        // The session id comes from SessionIds.create() and is set on the copy after the given
        // options are loaded, so it replaces any id those options carried.
        builder.setSessionId(SessionIds.create());
        // The built options are kept for the client's lifetime and read each time request extras
        // are needed.
        this.options = new AuthApi.CredentialsOptions(builder);
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        return this.options.toBundle();
    }

    @Override
    protected final IInterface createServiceInterface(IBinder binder) {
        // With no binder there is nothing to wrap, so the service interface stays null.
        if (binder == null) {
            return null;
        }
        // The descriptor must match the one returned by getServiceDescriptor.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
        return localInterface instanceof CredentialsServiceProxy
                ? localInterface
                : new CredentialsServiceProxy(binder);
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.auth.api.credentials.service.START";
    }

    @Override
    public final int getMinApkVersion() {
        return 12800000;
    }
}
