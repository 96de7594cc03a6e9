/*
 * Returns a new Date holding the current time on each call.
 */
package fgl.com.purplebrain.adbuddiz.sdk.util;

import java.util.Date;

public final class DateUtil {
    private DateUtil() {
    }

    public static Date now() {
        return new Date();
    }
}
