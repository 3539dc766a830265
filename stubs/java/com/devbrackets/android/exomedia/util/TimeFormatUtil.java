/*
 * Stand-in for the ExoMedia library (the registry serves only a version with another API): formats
 * a time in milliseconds as m:ss, or h:mm:ss from an hour on.
 */
package com.devbrackets.android.exomedia.util;

import java.util.Locale;

public class TimeFormatUtil {
    public static String formatMs(long milliseconds) {
        long seconds = Math.max(0, milliseconds) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
