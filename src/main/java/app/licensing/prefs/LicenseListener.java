package app.licensing.prefs;

/**
 * Told the outcome of {@link LicenseChecker#checkAccess}, on the checker's handler.
 */
public interface LicenseListener {
    void onLicensed(int reason);

    void onNotLicensed(int reason);

    void onError(int errorCode);
}
