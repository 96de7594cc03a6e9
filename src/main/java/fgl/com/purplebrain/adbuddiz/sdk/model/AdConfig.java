package fgl.com.purplebrain.adbuddiz.sdk.model;

/**
 * Settings of the ad SDK.
 */
public class AdConfig {
    /**
     * Share of the video that must still be left for a playback error to be reported: 0.1 reports
     * errors until the last tenth.
     */
    public float mediaErrorThreshold = 0.1F;
}
