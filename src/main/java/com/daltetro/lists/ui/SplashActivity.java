package com.daltetro.lists.ui;

import androidx.appcompat.app.AppCompatActivity;
import app.util.Helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.licensing.prefs.AesObfuscator;
import app.licensing.prefs.LicenseChecker;
import app.licensing.prefs.LicenseListener;
import app.licensing.prefs.LicensePolicy;
import app.note.ui.SplashDelayRunnable;
import app.note.ui.SplashNavigationRunnable;
import app.note.ui.SplashToastRunnable;
import app.lists.core.constants.DialogConstants;

import com.daltetro.lists.R;

public class SplashActivity extends AppCompatActivity {
    public Dialog dialog;
    public View dialogView;
    public Handler handler;
    public LicenseChecker licenseChecker;
    public LicenseListener licenseCallback;

    public static final byte[] obfuscationSalt = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Posting through the handler runs the navigation on the thread that created it, the main
     * thread in onCreate, whatever thread the caller is on.
     */
    public static void proceedToMain(final SplashActivity activity) {
        activity.handler.post(new SplashNavigationRunnable(activity));
    }

    /**
     * Starts another access check with the same callback; the retry path of the not-licensed
     * dialog uses this.
     */
    public static void checkLicense(final SplashActivity activity) {
        activity.licenseChecker.checkAccess(activity.licenseCallback);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.handler = new Handler();
        // The constructor ignores its argument, so passing null has no effect.
        this.licenseCallback = new LicenseCallback(null);
        this.licenseChecker = new LicenseChecker(
                this,
                new LicensePolicy(this,
                        new AesObfuscator(
                                obfuscationSalt,
                                this.getPackageName(),
                                Helpers.deviceId(this.getApplicationContext())
                        )
                ),
                "BASE64_PUBLIC_KEY_PLACEHOLDER"
        );

        final Context context = this.getApplicationContext();
        // An empty string means no earlier licensed result has been stored on this device.
        final String key = context.getSharedPreferences("MY_PREFS", 0).getString("allow", "");

        // The empty check short-circuits before the decode. A stored value passes only when it
        // decodes to the exact android_id string, so a value written on another device leads to a
        // fresh license check.
        if ((!"".equals(key)) && Settings.Secure.getString(context.getContentResolver(), "android_id").equals(new String(Base64.decode(key, 0)))) {
            this.handler.post(new SplashNavigationRunnable(this));
        } else {
            this.licenseChecker.checkAccess(this.licenseCallback);
        }
    }

    /**
     * Only id 21 builds a dialog, after any showing dialog is dismissed. Both buttons just dismiss
     * it, and the dismiss listener decides what follows.
     */
    public void showErrorDialog(final int i) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        if (i == DialogConstants.NO_DIALOG) {
            return;
        }

        if (i == 21) {
            // A one-element array lets the anonymous click listener change a value that the
            // dismiss listener later reads, since captured locals must be effectively final.
            final boolean[] retry = new boolean[]{false};
            this.dialog = new Dialog(this, R.style.CustomDialogTheme);
            this.dialog.getWindow().setSoftInputMode(3);
            this.dialogView = ((LayoutInflater) this.getSystemService("layout_inflater")).inflate(R.layout.dialog_application_not_licensed, null);
            final Button retryButton = this.dialogView.findViewById(R.id.buttonRetry);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    retry[0] = true;
                    SplashActivity.this.dialog.dismiss();
                }
            });
            final Button exitButton = this.dialogView.findViewById(R.id.buttonExit);
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    SplashActivity.this.dialog.dismiss();
                }
            });
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialogInterface) {
                    // Only the retry button sets the flag; exit, or any other way the dialog
                    // closes, finishes the activity.
                    if (retry[0]) {
                        SplashActivity.checkLicense(SplashActivity.this);
                    } else {
                        SplashActivity.this.finish();
                    }
                }
            });
            // The window feature is requested before setContentView, as Android requires.
            this.dialog.requestWindowFeature(1);
            this.dialog.setContentView(this.dialogView);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.getWindow().setFlags(1024, 1024);
            this.dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The checker is shut down when the activity is destroyed so no check outlives it.
        this.licenseChecker.destroy();
    }

    /**
     * Each callback returns at once if the activity is already finishing, so no navigation,
     * caching or message is started for a screen that is closing.
     */
    public class LicenseCallback implements LicenseListener {
        public LicenseCallback(final SplashNavigationRunnable runnable) {
        }

        public void onLicensed(final int reason) {
            if (isFinishing()) {
                return;
            }

            final Context context = SplashActivity.this.getApplicationContext();
            final SharedPreferences.Editor editor = context.getSharedPreferences("MY_PREFS", 0).edit();
            // Caches the device's android_id in Base64 under "allow", the exact value onCreate
            // compares on the next launch to skip the check.
            editor.putString("allow", Base64.encodeToString(Settings.Secure.getString(context.getContentResolver(), "android_id").getBytes(), 0));
            editor.apply();
            SplashActivity.proceedToMain(SplashActivity.this);
        }

        public void onNotLicensed(final int reason) {
            if (isFinishing()) {
                return;
            }
            SplashActivity.this.handler.post(new SplashDelayRunnable(SplashActivity.this));
        }

        public void onError(final int errorCode) {
            if (isFinishing()) {
                return;
            }
            // The message is the localized error text followed by the code, for example
            // "<application_error text>: 3".
            final String text = getString(R.string.application_error) + ": " + errorCode;
            SplashActivity.this.handler.post(new SplashToastRunnable(SplashActivity.this, text));
        }
    }
}
