// Stand-in for the analytics service: analytics services are not rebuilt here. It records and logs
// each event it is given.
package com.standin.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Analytics
{
    /** Each event as "name", or "name key=value" when it has a parameter. */
    public static final List<String> events = new ArrayList<>();

    private Analytics()
    {
    }

    public static void logEvent(String name, String key, String value)
    {
        String event = key == null ? name : name + " " + key + "=" + value;
        events.add(event);
        Log.i("Analytics", event);
    }
}
