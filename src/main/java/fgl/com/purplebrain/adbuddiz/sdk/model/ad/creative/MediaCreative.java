/*
 * Creatives built from a URL keep it as text under the media URL key, which getMediaUrl reads
 * back.
 */
package fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative;

import fgl.com.purplebrain.adbuddiz.sdk.ad.Ad;
import fgl.com.purplebrain.adbuddiz.sdk.model.Orientation;

import java.net.URL;

import org.json.JSONObject;

/**
 * A creative served from a URL.
 */
public class MediaCreative extends Creative {
    public MediaCreative(Ad ad, CreativeType type, boolean presentable, Orientation orientation, URL url) {
        super(ad, type, presentable, orientation, new JSONObject());
        // A null url throws NullPointerException here, and each creative gets its own fresh value
        // object.
        setProperty(URL_KEY, url.toString());
    }
}
