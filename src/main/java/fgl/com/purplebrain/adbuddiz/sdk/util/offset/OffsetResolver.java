package fgl.com.purplebrain.adbuddiz.sdk.util.offset;

/**
 * Turns a VAST offset ("HH:MM:SS", "HH:MM:SS.mmm" or "n%") into milliseconds.
 */
public final class OffsetResolver {
    private OffsetResolver() {
    }

    /**
     * A percentage is taken of the first duration that reads as a time. Long.MAX_VALUE when the
     * offset is missing or cannot be resolved, so that it is never reached.
     */
    public static long toMillis(String offset, String[] durations) {
        if (offset == null) {
            return Long.MAX_VALUE;
        }
        if (offset.endsWith("%")) {
            // A malformed number such as "abc%" throws NumberFormatException instead of giving
            // Long.MAX_VALUE.
            double percent = Double.parseDouble(offset.substring(0, offset.length() - 1));
            for (String duration : durations == null ? new String[0] : durations) {
                long millis = timeToMillis(duration);
                if (millis >= 0) {
                    // Example: "25%" of "00:01:00" is 60000 * 25 / 100 = 15000 ms. Unreadable
                    // durations are skipped.
                    return Math.round(millis * percent / 100);
                }
            }
            return Long.MAX_VALUE;
        }
        long millis = timeToMillis(offset);
        return millis < 0 ? Long.MAX_VALUE : millis;
    }

    /** "HH:MM:SS" or "HH:MM:SS.mmm" in milliseconds; -1 when it is not such a time. */
    public static long timeToMillis(String time) {
        // Minutes and seconds must be 00 to 59, with a fraction of one to three digits. Hours may
        // have any number of digits, and surrounding spaces are allowed.
        if (time == null || !time.trim().matches("\\d+:[0-5]\\d:[0-5]\\d(\\.\\d{1,3})?")) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        double seconds = Double.parseDouble(parts[2]);
        // Example: "01:02:03.5" is (3600 + 120) * 1000 + 3500 = 3723500 ms.
        return (Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60) * 1000 + Math.round(seconds * 1000);
    }
}
