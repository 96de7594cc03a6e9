// Stand-in for the InMobi ad network's SDK entry: ad services are not rebuilt here. Loads succeed
// only after init with an account id.
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk
{
    private static String s_accountId;

    private InMobiSdk()
    {
    }

    public static void init(Context context, String accountId)
    {
        if (accountId == null || accountId.isEmpty())
        {
            throw new IllegalArgumentException("an account id is needed");
        }
        s_accountId = accountId;
    }

    public static boolean isInitialized()
    {
        return s_accountId != null;
    }

    public static String getVersion()
    {
        // Fixed here; InMobi reports its actual SDK version.
        return "1.0-standin";
    }
}
