/*
 * Receives license check results over Binder and forwards them to a LicenseChecker's handler. The
 * stub registers itself under the licensing interface descriptor so that incoming transactions
 * match that name, and asBinder returns the stub itself.
 */
package app.licensing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.licensing.prefs.LicenseChecker;
import app.licensing.prefs.c;

/**
 * Binder interface that receives license check results.
 */
public interface LicenseResultListener extends IInterface {
    public abstract static class LicenseResultStub extends Binder implements LicenseResultListener {
        public LicenseResultStub() {
            attachInterface(this, "com.android.vending.licensing.ILicenseResultListener");
        }
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // For this code the stub writes its descriptor string into the reply and reports the
            // call as handled.
            if (code == 1598968902) {
                reply.writeString("com.android.vending.licensing.ILicenseResultListener");
                return true;
            }
            else if (code == 1) {
                // Reads the response code, then the signed data, then the signature; this order
                // must match the order on the sending side.
                data.enforceInterface("com.android.vending.licensing.ILicenseResultListener");
                int response = data.readInt();
                String signedData = data.readString();
                String signature = data.readString();
                // Hands the result over to the checker's handler
                ((LicenseChecker.ResultListener)this).checker.handler.post(new c(((LicenseChecker.ResultListener)this), response, signedData, signature));
                return true;
            }
            else {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
