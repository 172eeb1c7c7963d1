/*
 * Checks the binder plumbing and client setup used for credentials. A proxy stamps each request
 * with its interface token, and the stub dispatches it only when the token matches its own
 * descriptor. The client issues a fresh session id each time and wraps a binder in
 * CredentialsServiceProxy.
 */
package auth.credentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import auth.AuthApi;
import com.google.android.gms.common.internal.ClientSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CredentialsClientTest {

    /**
     * Records the code and the first int of each accepted transaction, then answers with a
     * successful empty reply.
     */
    private static final class EchoStub extends BinderStub {
        int code;
        int arg;

        EchoStub() {
            super("test.IEcho");
        }

        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            this.code = code;
            this.arg = data.readInt();
            reply.writeNoException();
            return true;
        }
    }

    private static void send(EchoStub stub, String descriptor) throws Exception {
        InterfaceProxy proxy = new InterfaceProxy(stub, descriptor) {};
        // The request parcel carries the proxy's descriptor for the stub to check, and the int 7
        // follows it.
        Parcel data = proxy.newRequestParcel();
        data.writeInt(7);
        proxy.transactAndCheck(3, data);
    }

    @Test
    public void aTransactionReachesTheStubOnlyWithItsInterfaceToken() throws Exception {
        EchoStub stub = new EchoStub();
        send(stub, "test.IEcho");
        assertEquals(3, stub.code);
        assertEquals(7, stub.arg);
        assertSame(stub, stub.queryLocalInterface("test.IEcho"));

        EchoStub other = new EchoStub();
        // A token that differs from the stub's descriptor raises SecurityException before
        // dispatchTransaction runs, so code stays 0.
        assertThrows(SecurityException.class, () -> send(other, "test.IOther"));
        assertEquals(0, other.code);
    }

    private static CredentialsClient client(AuthApi.CredentialsOptions options) {
        return new CredentialsClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(),
                new ClientSettings(), options, null, null);
    }

    @Test
    public void eachClientSendsAFreshSessionId() {
        AuthApi.CredentialsOptions given =
                new AuthApi.CredentialsOptions(new AuthApi.CredentialsOptions.Builder().setSessionId("old"));
        // Even when the options carry a session id, the client replaces it with a new one. A
        // client without options also gets one, and the two clients get different ids.
        String first = client(given).getGetServiceRequestExtraArgs().getString("session_id");
        String second = client(null).getGetServiceRequestExtraArgs().getString("session_id");
        assertNotNull(first);
        assertNotNull(second);
        assertNotEquals("old", first);
        assertNotEquals(first, second);
    }

    @Test
    public void wrapsABinderInTheCredentialsProxy() {
        CredentialsClient client = client(null);
        // A null binder yields no interface, and otherwise the proxy keeps the very same binder
        // object.
        assertNull(client.createServiceInterface(null));
        Binder binder = new Binder();
        IInterface service = client.createServiceInterface(binder);
        assertTrue(service instanceof CredentialsServiceProxy);
        assertSame(binder, service.asBinder());
    }
}
