package app.licensing.prefs;

/**
 * Thrown when an obfuscated value cannot be validated.
 */
public class LicenseException extends Exception {
    public LicenseException(final String msg) {
        super(msg);
    }
}
