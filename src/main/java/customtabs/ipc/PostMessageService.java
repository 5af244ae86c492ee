/*
 * Defines a Binder interface with two calls, sendPostMessage and sendExtraCallback. Stub is the
 * receiving side: onTransact checks the interface token and unpacks each call's arguments from the
 * Parcel in a fixed order. It then calls the matching abstract method, which a concrete subclass
 * implements.
 */
package customtabs.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface used to pass post messages and extra callbacks to a custom tab session.
 */
public interface PostMessageService extends IInterface {
    /**
     * Built by replacing each '$' with '.'; the sender and the receiver must use the same token,
     * or enforceInterface rejects the call.
     */
    String DESCRIPTOR = "android$support$customtabs$IPostMessageService".replace('$', '.');

    public static abstract class Stub extends Binder implements PostMessageService {

        public Stub() {
            // Registers this object under DESCRIPTOR, so a same-process lookup with that
            // descriptor gets this object rather than a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the user call range 1 to 0xFFFFFF carry an interface token; system
            // codes such as INTERFACE_TRANSACTION do not.
            if (code >= 1 && code <= 16777215) data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Reads a callback binder, then an optional Bundle; the sender must write them in
                // this order.
                case 2: {
                    sendExtraCallback(
                            CustomTabsCallback.Proxy.asInterface(data.readStrongBinder()),
                            (Bundle) ParcelHelper.readNullableParcelable(data, Bundle.CREATOR)
                    );
                    reply.writeNoException();
                    return true;
                }
                // Reads the callback binder, the message string, then an optional Bundle. Any
                // other code goes to Binder.onTransact.
                case 3: {
                    sendPostMessage(
                            CustomTabsCallback.Proxy.asInterface(data.readStrongBinder()),
                            data.readString(),
                            (Bundle) ParcelHelper.readNullableParcelable(data, Bundle.CREATOR)
                    );
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    abstract class ParcelHelper {
        // A leading non-zero int marks a present object.
        private static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }
    }

    public abstract void sendPostMessage(CustomTabsCallback callback, String message, Bundle extras) throws RemoteException;

    public abstract void sendExtraCallback(CustomTabsCallback callback, Bundle extras) throws RemoteException;
}
