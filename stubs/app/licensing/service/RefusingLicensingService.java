/*
 * Stand-in for the app store's licensing service (a host that cannot be had here): the binder
 * that LicenseChecker binds by the action "com.android.vending.licensing.ILicensingService".
 * It takes checkLicense(nonce, packageName, listener) and always answers NOT_LICENSED through
 * the listener, with no signed data; it has no way to answer licensed.
 */
package app.licensing.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class RefusingLicensingService extends Binder {
    public static final int NOT_LICENSED = 1;

    @Override
    protected boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
            throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.android.vending.licensing.ILicensingService");
        final long nonce = data.readLong();
        final String packageName = data.readString();
        final IBinder listener = data.readStrongBinder();
        final Parcel answer = Parcel.obtain();
        try {
            answer.writeInterfaceToken("com.android.vending.licensing.ILicenseResultListener");
            answer.writeInt(NOT_LICENSED);
            answer.writeString(null);
            answer.writeString(null);
            listener.transact(1, answer, null, IBinder.FLAG_ONEWAY);
        } finally {
            answer.recycle();
        }
        return true;
    }
}
