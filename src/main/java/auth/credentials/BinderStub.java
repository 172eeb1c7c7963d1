package auth.credentials;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for stubs of server-side interface implementations.
 */
public class BinderStub extends Binder implements IInterface {

    protected BinderStub(String descriptor) {
        // Registers this object so queryLocalInterface returns it directly to callers in the same
        // process.
        attachInterface(this, descriptor);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION go to Binder's built-in handling first;
        // user codes must carry the interface token.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(code, data, reply, flags);
    }

    /**
     * Subclasses must override this; the base version throws NullPointerException.
     */
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Must be implemented in subclass.
        throw null;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
