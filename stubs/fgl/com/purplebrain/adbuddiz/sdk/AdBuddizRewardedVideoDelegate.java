// Stand-in for the AdBuddiz ad network's rewarded video events: ad services are not rebuilt here.
package fgl.com.purplebrain.adbuddiz.sdk;

public interface AdBuddizRewardedVideoDelegate
{
    void didFetch();
    void didFail(AdBuddizRewardedVideoError error);
    void didComplete();
    void didNotComplete();
}
