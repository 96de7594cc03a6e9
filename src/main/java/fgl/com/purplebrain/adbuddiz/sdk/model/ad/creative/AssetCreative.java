package fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative;

import fgl.com.purplebrain.adbuddiz.sdk.ad.Ad;
import fgl.com.purplebrain.adbuddiz.sdk.model.Orientation;

import java.net.URL;

/**
 * A creative served from a URL under the key the ad names it by (kept under "k").
 */
public class AssetCreative extends MediaCreative {
    /**
     * The key is stored beside the URL, so toJson writes both "u" and "k".
     */
    public AssetCreative(Ad ad, CreativeType type, String key, boolean presentable, Orientation orientation, URL url) {
        super(ad, type, presentable, orientation, url);
        setProperty("k", key);
    }
}
