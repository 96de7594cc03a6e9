// Stand-in for the AdBuddiz ad network's interstitial events: ad services are not rebuilt here.
package fgl.com.purplebrain.adbuddiz.sdk;

public interface AdBuddizDelegate
{
    void didCacheAd();
    void didFailToShowAd(AdBuddizError error);
    void didShowAd();
    void didHideAd();
    void didClick();
}
