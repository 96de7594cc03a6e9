package fgl.com.purplebrain.adbuddiz.sdk.util.offset;

import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.Creative;

public final class SkipOffsetParser {
    private SkipOffsetParser() {
    }

    /**
     * The creative's skip offset ("so") when it is a time or a percentage from 0 to 100; null
     * otherwise.
     */
    public static String parse(Creative creative) {
        String offset = creative.getValue("so");
        if (offset == null) {
            return null;
        }
        offset = offset.trim();
        // Up to three integer digits match, so "150%" passes the pattern and is turned away by the
        // 100 check. The offset is returned trimmed.
        if (offset.matches("\\d{1,3}(\\.\\d+)?%")) {
            return Double.parseDouble(offset.substring(0, offset.length() - 1)) <= 100 ? offset : null;
        }
        return OffsetResolver.timeToMillis(offset) >= 0 ? offset : null;
    }
}
