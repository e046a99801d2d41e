package app.licensing.prefs;

import android.content.Context;

/**
 * Keeps the last answer of the licence check, obfuscated, in its own preferences.
 */
public class LicensePolicy {
    public static final String PREFS_FILE = "app.licensing.prefs.LicensePolicy";
    public static final String LAST_RESPONSE = "lastResponse";

    public final ObfuscatedPreferences preferences;

    public LicensePolicy(final Context context, final AesObfuscator obfuscator) {
        preferences = new ObfuscatedPreferences(
                context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE), obfuscator);
    }

    public void processResponse(final int responseCode) {
        preferences.putEncryptedString(LAST_RESPONSE, Integer.toString(responseCode));
        // The encrypted value reaches the file only when the shared editor is applied, and apply
        // writes it in the background.
        preferences.editor.apply();
    }
}
