package app.licensing.prefs;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Holds the fields of a response record and parses them from raw data.
 */
public class LicenseResponse {
    public int retryCount;
    public int responseCode;
    public long validUntil;
    public String signature, packageName, userId, extra;

    public static LicenseResponse parse(String rawData) {
        // The '|'-separated fields come before the first colon; any text
        // after the colon is kept as the signature.
        String signature = "";
        int index = rawData.indexOf(':');

        if (-1 != index) {
            signature = rawData.substring(index < rawData.length() ? index + 1 : rawData.length());
            rawData = rawData.substring(0, index);
        }

        final String[] fields = TextUtils.split(rawData, Pattern.quote("|"));
        if (fields.length < 6) {
            throw new IllegalArgumentException("Wrong number of fields.");
        }
        final LicenseResponse response = new LicenseResponse();
        response.signature = signature;
        response.responseCode = Integer.parseInt(fields[0]);
        response.retryCount = Integer.parseInt(fields[1]);
        response.packageName = fields[2];
        response.userId = fields[3];
        response.extra = fields[4];
        response.validUntil = Long.parseLong(fields[5]);
        return response;
    }

    @Override
    public String toString() {
        return TextUtils.join("|", new Object[] {
                responseCode, retryCount, packageName, userId, extra, validUntil
        });
    }
}
