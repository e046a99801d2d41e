package app.licensing.prefs;

import android.content.SharedPreferences;
import android.util.Log;

/**
 * Helper class used to save/load Strings to {@link SharedPreferences},
 * obfuscating when storing and de-obfuscating on loading. Writes are collected
 * in {@link #editor}, which is created on the first write.
 */
public class ObfuscatedPreferences {
    public final SharedPreferences preferences;
    public final Obfuscator obfuscator;

    public SharedPreferences.Editor editor = null;

    /**
     * Constructs an instance backed by the given {@link SharedPreferences} and
     * {@link Obfuscator}.
     * @param sp SharedPreferences to read/write.
     * @param o To use when saving/loading.
     */
    public ObfuscatedPreferences(final SharedPreferences sp, final Obfuscator o) {
        preferences = sp;
        obfuscator = o;
    }

    public void putEncryptedString(final String key, final String value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        final String obfuscated = ((AesObfuscator) obfuscator).obfuscate(value, key);
        editor.putString(key, obfuscated);
    }

    public String getDecryptedString(final String key, final String defValue) {
        final String obfuscatedValue = preferences.getString(key, null);
        if (obfuscatedValue != null) {
            try {
                return ((AesObfuscator) obfuscator).unobfuscate(obfuscatedValue, key);
            } catch (final LicenseException e) {
                // Unable to de-obfuscate the value for some reason (not just
                // because no value was present)
                Log.w("PreferenceObfuscator", "Validation error while reading preference: "
                        + key);
                // Treat the obfuscated value as invalid and return the
                // default value.
            }
        }
        return defValue;
    }

}
