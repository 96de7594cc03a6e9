// Stand-in for the AdBuddiz ad network's rewarded video errors: ad services are not rebuilt here.
package fgl.com.purplebrain.adbuddiz.sdk;

public enum AdBuddizRewardedVideoError
{
    NO_PUBLISHER_KEY, NO_VIDEO_FETCHED
}
