/*
 * Writes an error and its stack trace to the Android log under one fixed tag.
 */
package fgl.com.purplebrain.adbuddiz.sdk.util;

import android.util.Log;

public final class SdkLogger {
    private static final String TAG = "AdBuddiz";

    private SdkLogger() {
    }

    public static void logError(String where, Throwable throwable) {
        Log.e(TAG, where, throwable);
    }
}
