package fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative;

import fgl.com.purplebrain.adbuddiz.sdk.ad.AdBuddizVideoAd;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A video ad's video, served from the ad's web URL in the ad's orientation.
 */
public class VideoCreative extends MediaCreative {
    /**
     * Throws MalformedURLException when webUrl is not a URL. Uses the ad's allowedOrientation.
     */
    public VideoCreative(AdBuddizVideoAd ad) throws MalformedURLException {
        super(ad, CreativeType.MEDIA, true, ad.allowedOrientation, new URL(ad.webUrl));
    }
}
