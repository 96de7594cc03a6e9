package fgl.com.purplebrain.adbuddiz.sdk.util;

import fgl.com.purplebrain.adbuddiz.sdk.ad.Ad;
import fgl.com.purplebrain.adbuddiz.sdk.model.Orientation;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.Creative;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.CreativeType;

public final class CreativeFinder {
    private CreativeFinder() {
    }

    /**
     * The ad's first creative of that type made for the orientation or for both; null when it has
     * none.
     */
    public static Creative find(Ad ad, CreativeType type, Orientation orientation) {
        // The list's order decides: a BOTH creative listed before an exact match wins over it. A
        // null orientation matches only BOTH creatives.
        for (Object item : ad.getCreatives()) {
            Creative creative = (Creative) item;
            if (creative.type == type
                    && (creative.orientation == Orientation.BOTH || creative.orientation == orientation)) {
                return creative;
            }
        }
        return null;
    }
}
