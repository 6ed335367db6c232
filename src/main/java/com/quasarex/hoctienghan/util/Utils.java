/*
 * Small static helpers: an MD5 hex digest of a string, number formatting that follows the default
 * locale, a clock-style rendering of milliseconds, platform version checks and a timestamp of the
 * current time.
 */
package com.quasarex.hoctienghan.util;

import android.os.Build;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public Utils() {

    }

    public static String getMD5String(String text) {
        String md5_str = "";
        int lenResult = 0;
        StringBuffer hexString = new StringBuffer();

        // Null or empty input returns an empty string without hashing.
        if (text == null || text.length() == 0) {
            return md5_str;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Bytes come from the platform default charset, so the same text can hash differently
            // where that default differs.
            md.update(text.getBytes(), 0, text.getBytes().length);
            byte[] temp = new byte[md.getDigestLength()];
            lenResult = md.digest(temp, 0, temp.length);
            byte[] hash = new byte[lenResult];

            for (int i = 0; i < lenResult; ++i) {
                hash[i] = temp[i];
            }

            for (int i = 0; i < hash.length; i++) {
                // Each byte is masked to 0..255 and padded to two lowercase hex digits, e.g. -1
                // becomes ff and 10 becomes 0a, giving 32 characters for the 16-byte MD5 digest.
                if ((0xFF & hash[i]) < 0x10) {
                    hexString.append("0"
                            + Integer.toHexString((0xFF & hash[i])));
                } else {
                    hexString.append(Integer.toHexString(0xFF & hash[i]));
                }
            }

            md5_str = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            md5_str = "";
        } catch (DigestException e) {
            md5_str = "";
        }
        return md5_str;
    }

    public static String format(int input) {
        // Groups thousands using the default locale, e.g. 1234567 becomes 1,234,567 under an
        // English locale.
        return String.format("%,d", input);
    }

    public static String format(float input) {
        return String.format("%.1f", input);
    }

    /**
     * Sub-second remainders are dropped. For example, 3725000 ms gives 3725 s, which is 1 hour, 2
     * minutes and 5 seconds, so the result is "1:02:05". 65000 ms has no hours and gives "01:05".
     */
    public static String stringForTime(int timeMs) {
        final int totalSeconds = timeMs / 1000;

        final int seconds = totalSeconds % 60;
        final int minutes = (totalSeconds / 60) % 60;
        final int hours = totalSeconds / 3600;

        return (hours > 0 ? String.format("%d:%02d:%02d", hours, minutes,
                seconds) : String.format("%02d:%02d", minutes, seconds))
                .toString();
    }

    public static boolean hasHC() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasJB() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "HH:mm:ss  , dd-MM-yyyy ", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

}
