// Stand-in for the AdBuddiz ad network's interstitial errors: ad services are not rebuilt here.
package fgl.com.purplebrain.adbuddiz.sdk;

public enum AdBuddizError
{
    NO_PUBLISHER_KEY, NO_AD_CACHED
}
