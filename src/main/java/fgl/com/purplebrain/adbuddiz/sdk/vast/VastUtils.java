package fgl.com.purplebrain.adbuddiz.sdk.vast;

import fgl.com.purplebrain.adbuddiz.sdk.ad.RtbAd;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.Creative;

public final class VastUtils {
    private VastUtils() {
    }

    /** The creative's video durations ("d", as "HH:MM:SS"); empty when it has none. */
    public static String[] getDurations(RtbAd ad, Creative creative) {
        // The ad is not read. A null creative or a missing "d" gives an empty array, never null.
        String[] durations = creative == null ? null : creative.getValues("d");
        return durations == null ? new String[0] : durations;
    }
}
