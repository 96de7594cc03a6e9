package fgl.com.purplebrain.adbuddiz.sdk.vast.model.tracking;

/**
 * VAST tracking events; a creative keeps each event's URLs under "tr_" and the event's name.
 */
public enum TrackingEvent {
    /**
     * Names are used as they are in the "tr_" keys, so renaming a constant changes which URLs are
     * found.
     */
    creativeView, start, firstQuartile, midpoint, thirdQuartile, complete, skip, closeLinear
}
