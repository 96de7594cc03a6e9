package com.sysafen.enhance.sdks.implementation;

import android.os.Bundle;
import android.util.Log;

import com.sysafen.enhance.Enhance;

/**
 * Base of every third-party adapter: reads the application meta-data and logs to logcat under the
 * SDK's name.
 */
public abstract class CommonSdk
{
    /** Written before the digits of a long id, so that aapt keeps the value a string. */
    private static final String LONG_PREFIX = "id:";

    /**
     * False when there is no meta-data, when the key is missing, or when the value is not a
     * boolean.
     */
    public static boolean getBooleanMetadata(String key)
    {
        Bundle metaData = Enhance.getMetadata();
        return metaData != null && metaData.getBoolean(key, false);
    }

    /**
     * Reads "id:" followed by the digits; 0 when the value is missing or unreadable.
     */
    public long getLongMetadataFromPrefixedString(String key)
    {
        String value = Enhance.getStringMetadata(key);
        if (value == null || !value.startsWith(LONG_PREFIX))
        {
            return 0;
        }
        try
        {
            // "id:12345" gives 12345. "id:" and "id:12a" fail to parse and give 0, as does a
            // number beyond the long range.
            return Long.parseLong(value.substring(LONG_PREFIX.length()));
        }
        catch (NumberFormatException ex)
        {
            return 0;
        }
    }

    public void logDebug(String message)
    {
        Log.d(getSdkName(), message);
    }

    public void logError(String message)
    {
        Log.e(getSdkName(), message);
    }

    public void logError(String message, Throwable throwable)
    {
        Log.e(getSdkName(), message, throwable);
    }

    /**
     * Logged as a warning, unlike logError.
     */
    public void logVersionError(String message, Throwable throwable)
    {
        Log.w(getSdkName(), message, throwable);
    }

    /** Called by the runtime when the network comes back. */
    public void networkIsConnected()
    {
    }

    /**
     * Used as the logcat tag by every log method here.
     */
    public abstract String getSdkName();

    public abstract String getSdkVersion();

    public abstract String getSdkId();
}
