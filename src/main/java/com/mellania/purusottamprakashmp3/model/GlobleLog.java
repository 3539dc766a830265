/*
 * Forwards error, verbose, info and debug messages to android.util.Log under the given tag, each
 * only while the public static isdisplayLog flag is true, so setting it false silences all four
 * for the whole process.
 */
package com.mellania.purusottamprakashmp3.model;

import android.util.Log;

public class GlobleLog {

    public static boolean isdisplayLog = true;

    public static void e(String tag, String log) {
        if (isdisplayLog) {
            Log.e(tag, log);
        }
    }

    public static void v(String tag, String log) {
        if (isdisplayLog) {
            Log.v(tag, log);
        }
    }

    public static void i(String tag, String log) {
        if (isdisplayLog) {
            Log.i(tag, log);
        }
    }

    public static void d(String tag, String log) {
        if (isdisplayLog) {
            Log.d(tag, log);
        }
    }
}
