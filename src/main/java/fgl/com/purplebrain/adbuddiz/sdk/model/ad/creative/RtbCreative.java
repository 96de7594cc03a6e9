package fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative;

import fgl.com.purplebrain.adbuddiz.sdk.ad.Ad;
import fgl.com.purplebrain.adbuddiz.sdk.model.Orientation;

import org.json.JSONObject;

/**
 * An RTB ad's markup (kept under "m"), shown as it is.
 */
public class RtbCreative extends Creative {
    /**
     * Always presentable. Only "m" is set, so there is no media URL and isCached is false.
     */
    public RtbCreative(Ad ad, CreativeType type, Orientation orientation, String markup) {
        super(ad, type, true, orientation, new JSONObject());
        setProperty("m", markup);
    }
}
