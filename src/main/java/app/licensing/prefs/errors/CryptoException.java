/*
 * Checked exception that carries only a message describing a cryptographic failure.
 */
package app.licensing.prefs.errors;

public class CryptoException extends Exception {
    public CryptoException(final String message) {
        super(message);
    }
}
