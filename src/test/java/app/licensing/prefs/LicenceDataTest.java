/*
 * Robolectric tests of the licensing data path. They cover LicenseResponse parsing and the
 * encrypted storage of the last answer. They also check how a LICENSED answer whose signature does
 * not match the checker's key is handled, by feeding a hand-built parcel straight into the result
 * binder.
 */
package app.licensing.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenceDataTest {
    private static final byte[] SALT = {3, 14, 15, 92, 65, 35, 89, 79, 32, 38};
    private static final String PACKAGE = "com.daltetro.lists";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void responseParsesSixFieldsBeforeTheColonAndRejectsFewer() {
        // The first six '|' fields before the first ':' are the data, and everything after that
        // colon, including further '|' and ':', is the signature. toString gives back only the six
        // fields.
        LicenseResponse response = LicenseResponse.parse("0|3|" + PACKAGE + "|user|ex|1700000000000:sig|x:y");
        assertEquals(0, response.responseCode);
        assertEquals(3, response.retryCount);
        assertEquals(PACKAGE, response.packageName);
        assertEquals("user", response.userId);
        assertEquals("ex", response.extra);
        assertEquals(1700000000000L, response.validUntil);
        assertEquals("sig|x:y", response.signature);
        assertEquals("0|3|" + PACKAGE + "|user|ex|1700000000000", response.toString());

        // Each input is rejected: five fields, a ':' inside the third field that cuts the data
        // short, and a non-numeric code.
        assertThrows(IllegalArgumentException.class, () -> LicenseResponse.parse("0|3|" + PACKAGE + "|user|ex"));
        assertThrows(IllegalArgumentException.class, () -> LicenseResponse.parse("0|3|" + PACKAGE + ":user|ex|1"));
        assertThrows(IllegalArgumentException.class, () -> LicenseResponse.parse("ok|3|" + PACKAGE + "|u|e|1"));
    }

    @Test
    public void storedAnswerReadsBackOnlyUnderItsNameUnalteredOnThisDevice() {
        // This reads the raw file that LicensePolicy writes, bypassing decryption.
        SharedPreferences file = context.getSharedPreferences(LicensePolicy.PREFS_FILE, Context.MODE_PRIVATE);
        new LicensePolicy(context, new AesObfuscator(SALT, PACKAGE, "device-1")).processResponse(1);
        ObfuscatedPreferences prefs = new ObfuscatedPreferences(file, new AesObfuscator(SALT, PACKAGE, "device-1"));
        String stored = file.getString(LicensePolicy.LAST_RESPONSE, null);
        // The raw stored text must not be the plain code.
        assertNotEquals("1", stored);
        assertEquals("1", prefs.getDecryptedString(LicensePolicy.LAST_RESPONSE, "none"));

        // Index 20 of the 40-character text encodes decoded byte 15, past the 12-byte IV and
        // inside the tag, so swapping 'A' and 'B' there alters the sealed bytes.
        file.edit().putString("moved", stored)
                .putString("altered", stored.substring(0, 20) + (stored.charAt(20) == 'A' ? 'B' : 'A')
                        + stored.substring(21)).commit();
        // The copy under "moved" fails because the name is the associated data, and the altered
        // copy fails the tag check. The absent name and the key from "device-2" also each yield
        // the default.
        assertEquals("none", prefs.getDecryptedString("moved", "none"));
        assertEquals("none", prefs.getDecryptedString("altered", "none"));
        assertEquals("none", prefs.getDecryptedString("absent", "none"));
        assertEquals("none", new ObfuscatedPreferences(file, new AesObfuscator(SALT, PACKAGE, "device-2"))
                .getDecryptedString(LicensePolicy.LAST_RESPONSE, "none"));
    }

    @Test
    public void licensedAnswerNotSignedForThePlaceholderKeyCountsAsNotLicensed() throws RemoteException {
        LicensePolicy policy = new LicensePolicy(context, new AesObfuscator(SALT, PACKAGE, "device-1"));
        // The answer below carries a signature not made for this key string.
        LicenseChecker checker = new LicenseChecker(context, policy, "BASE64_PUBLIC_KEY_PLACEHOLDER");
        List<String> told = new ArrayList<>();
        // checkAccess is never called, so the listener is set directly and no service is bound.
        checker.listener = new LicenseListener() {
            public void onLicensed(int reason) {
                told.add("licensed " + reason);
            }

            public void onNotLicensed(int reason) {
                told.add("not licensed " + reason);
            }

            public void onError(int errorCode) {
                told.add("error " + errorCode);
            }
        };
        Parcel answer = Parcel.obtain();
        // The parcel is laid out as the service's reply: interface token, response code, signed
        // data, then signature.
        answer.writeInterfaceToken("com.android.vending.licensing.ILicenseResultListener");
        answer.writeInt(LicenseChecker.LICENSED);
        answer.writeString("0|1|" + PACKAGE + "|user||9999999999999");
        answer.writeString("c2lnbmF0dXJlIG9mIHNvbWVvbmUgZWxzZQ==");
        // Rewinding to the start lets the stub read the parcel from its first field.
        answer.setDataPosition(0);
        // Transaction 1 runs on this thread, but the result is posted to the checker's handler, so
        // the listener hears nothing until the looper idles.
        new LicenseChecker.ResultListener(checker).transact(1, answer, null, IBinder.FLAG_ONEWAY);
        answer.recycle();
        shadowOf(Looper.getMainLooper()).idle();

        // The LICENSED code is expected to be reported as not licensed with reason 1, and 1 is
        // what the policy stores.
        assertEquals(List.of("not licensed 1"), told);
        assertEquals("1", policy.preferences.getDecryptedString(LicensePolicy.LAST_RESPONSE, "none"));
    }
}
