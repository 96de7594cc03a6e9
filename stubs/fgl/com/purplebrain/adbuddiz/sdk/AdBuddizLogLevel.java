// Stand-in for the AdBuddiz ad network's log level: ad services are not rebuilt here.
package fgl.com.purplebrain.adbuddiz.sdk;

public enum AdBuddizLogLevel
{
    Info
}
