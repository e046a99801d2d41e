/*
 * Runs once per service answer. It unbinds the checker, turns a licensed code into NOT_LICENSED
 * unless verified() accepts it, reports that final code to the policy, and then calls one listener
 * method.
 */
package app.licensing.prefs;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the service's answer on the checker's handler and tells the policy and the listener.
 * A licensed answer counts only when its signature verifies with the checker's public key and
 * its signed data names the same response code and this package.
 */
public class c implements Runnable {
    public final LicenseChecker.ResultListener resultListener;
    public final int responseCode;
    public final String signedData;
    public final String signature;

    public c(final LicenseChecker.ResultListener resultListener, final int responseCode,
             final String signedData, final String signature) {
        this.resultListener = resultListener;
        this.responseCode = responseCode;
        this.signedData = signedData;
        this.signature = signature;
    }

    @Override
    public void run() {
        final LicenseChecker checker = resultListener.checker;
        // The service connection is released before any checking, so it is dropped even if
        // verification or a callback throws.
        checker.unbind();
        int code = responseCode;
        // A LICENSED answer with a null signature ends up as NOT_LICENSED. Other codes are passed
        // on unchecked.
        if ((code == LicenseChecker.LICENSED || code == LicenseChecker.LICENSED_OLD_KEY) && !verified(checker)) {
            code = LicenseChecker.NOT_LICENSED;
        }
        // The policy sees the possibly downgraded code, the same one the listener gets.
        checker.policy.processResponse(code);
        if (code == LicenseChecker.LICENSED || code == LicenseChecker.LICENSED_OLD_KEY) {
            checker.listener.onLicensed(code);
        } else if (code == LicenseChecker.NOT_LICENSED) {
            checker.listener.onNotLicensed(code);
        } else {
            // Codes other than the three licence codes reach onError.
            checker.listener.onError(code);
        }
    }

    public boolean verified(final LicenseChecker checker) {
        if (signedData == null || signature == null) {
            return false;
        }
        try {
            // The checker's key string is Base64 of an X.509 public key.
            final PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(checker.publicKey, Base64.DEFAULT)));
            final Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                return false;
            }
            // A good signature is not enough: the signed code must equal the reported code and
            // name this app's package.
            final LicenseResponse response = LicenseResponse.parse(signedData);
            return response.responseCode == responseCode
                    && checker.context.getPackageName().equals(response.packageName);
        } catch (final GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
