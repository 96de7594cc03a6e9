package fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative;

import fgl.com.purplebrain.adbuddiz.sdk.ad.AdBuddizAd;
import fgl.com.purplebrain.adbuddiz.sdk.model.Orientation;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * An AdBuddiz ad in one orientation, served from the ad's link.
 */
public class AdBuddizCreative extends MediaCreative {
    /**
     * Throws MalformedURLException when the ad's link is not a URL. The creative is always
     * presentable and of type MEDIA.
     */
    public AdBuddizCreative(AdBuddizAd ad, Orientation orientation) throws MalformedURLException {
        super(ad, CreativeType.MEDIA, true, orientation, new URL(ad.link));
    }
}
