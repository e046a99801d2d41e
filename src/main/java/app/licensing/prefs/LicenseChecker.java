package app.licensing.prefs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.security.SecureRandom;

import app.licensing.LicenseResultListener;

/**
 * Asks the store's licensing service whether this app is licensed. The service answers
 * through {@link ResultListener}, which posts a {@link c} to {@link #handler}: it checks the
 * answer and tells the policy and the listener.
 */
public class LicenseChecker implements ServiceConnection {
    public static final String SERVICE_ACTION = "com.android.vending.licensing.ILicensingService";
    public static final String SERVICE_PACKAGE = "com.android.vending";

    // Response codes of the service; any other code is an error.
    public static final int LICENSED = 0;
    public static final int NOT_LICENSED = 1;
    public static final int LICENSED_OLD_KEY = 2;
    // Errors of this side: the service cannot be bound or called.
    public static final int ERROR_NO_SERVICE = -1;

    public final Context context;
    public final LicensePolicy policy;
    public final String publicKey;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SecureRandom random = new SecureRandom();

    public LicenseListener listener;
    public long nonce;
    public boolean bound;

    public LicenseChecker(final Context context, final LicensePolicy policy, final String publicKey) {
        this.context = context;
        this.policy = policy;
        this.publicKey = publicKey;
    }

    public void checkAccess(final LicenseListener listener) {
        this.listener = listener;
        this.nonce = random.nextLong();
        final Intent intent = new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE);
        try {
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (final SecurityException e) {
            bound = false;
        }
        if (!bound) {
            listener.onError(ERROR_NO_SERVICE);
        }
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        if (service == null) {
            unbind();
            listener.onError(ERROR_NO_SERVICE);
            return;
        }
        // checkLicense(nonce, packageName, resultListener), one way.
        final Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE_ACTION);
            data.writeLong(nonce);
            data.writeString(context.getPackageName());
            data.writeStrongBinder(new ResultListener(this));
            service.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } catch (final RemoteException e) {
            unbind();
            listener.onError(ERROR_NO_SERVICE);
        } finally {
            data.recycle();
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
    }

    public void unbind() {
        if (bound) {
            bound = false;
            context.unbindService(this);
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        unbind();
    }

    /**
     * The binder that the service answers through.
     */
    public static class ResultListener extends LicenseResultListener.LicenseResultStub {
        public final LicenseChecker checker;

        public ResultListener(final LicenseChecker checker) {
            this.checker = checker;
        }
    }
}
