/*
 * Holds a remote binder and its interface descriptor so that subclasses can issue calls.
 * newRequestParcel starts a request with the descriptor token. transactAndCheck then sends the
 * request and rethrows any exception the remote side wrote into the reply.
 */
package auth.credentials;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for proxies of remote interfaces.
 */
public class InterfaceProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected InterfaceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    /**
     * Takes ownership of data. Both parcels are recycled even when transact or readException
     * throws, so callers must not touch data after this returns. Flags 0 make this a blocking
     * two-way call.
     */
    protected final void transactAndCheck(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
