package app.licensing.prefs;

/**
 * Turns a stored value into text that only this app on this device reads back.
 */
public interface Obfuscator {
    /**
     * @param value the value to hide
     * @param key the preference name it is stored under
     */
    String obfuscate(String value, String key);

    /**
     * @throws LicenseException if the text was not made by {@link #obfuscate} with the same key
     */
    String unobfuscate(String value, String key) throws LicenseException;
}
