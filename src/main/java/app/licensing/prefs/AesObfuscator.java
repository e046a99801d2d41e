package app.licensing.prefs;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with a key derived (PBKDF2) from the salt, package name and device id. The stored
 * text is Base64 of the IV followed by the cipher text and its tag; the preference name is
 * authenticated with it, so text stored under another name, on another device or altered
 * does not validate.
 */
public class AesObfuscator implements Obfuscator {
    /**
     * The GCM nonce length, which is also the prefix length of every decoded value.
     */
    public static final int IV_LENGTH = 12;

    public final SecretKey secretKey;
    public final SecureRandom random = new SecureRandom();

    public AesObfuscator(final byte[] salt, final String packageName, final String deviceId) {
        try {
            // The password is the package name joined to the device id, with 1024 iterations and a
            // 128-bit key, so a different device id yields a different key.
            final PBEKeySpec spec = new PBEKeySpec((packageName + deviceId).toCharArray(), salt, 1024, 128);
            final byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            secretKey = new SecretKeySpec(key, "AES");
        } catch (final GeneralSecurityException e) {
            throw new IllegalStateException("No key derivation", e);
        }
    }

    public String obfuscate(final String value, final String key) {
        try {
            final byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            final Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv, key);
            final byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // For example, a 1-byte value seals to 1 + 16 tag bytes, giving 29 bytes in all and 40
            // Base64 characters.
            final byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (final GeneralSecurityException e) {
            throw new IllegalStateException("Cannot encrypt", e);
        }
    }

    public String unobfuscate(final String value, final String key) throws LicenseException {
        try {
            final byte[] in = Base64.decode(value, Base64.DEFAULT);
            // A value of 12 bytes or fewer holds no cipher text or tag after the IV.
            if (in.length <= IV_LENGTH) {
                throw new LicenseException("Too short: " + key);
            }
            final Cipher cipher = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(in, IV_LENGTH), key);
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (final IllegalArgumentException | GeneralSecurityException e) {
            throw new LicenseException("Invalid value for " + key + ": " + e.getMessage());
        }
    }

    public Cipher cipher(final int mode, final byte[] iv, final String key) throws GeneralSecurityException {
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Both modes use a 128-bit tag, so sealing and opening agree.
        cipher.init(mode, secretKey, new GCMParameterSpec(128, iv));
        // The associated data must be added before doFinal; a different name makes the tag check
        // fail.
        cipher.updateAAD(key.getBytes(StandardCharsets.UTF_8));
        return cipher;
    }
}
