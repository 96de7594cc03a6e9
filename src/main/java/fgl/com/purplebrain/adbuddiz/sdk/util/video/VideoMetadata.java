package fgl.com.purplebrain.adbuddiz.sdk.util.video;

import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.Creative;

/**
 * A video's duration (ms), width and height, kept on its creative under "vd", "vw" and "vh".
 */
public final class VideoMetadata {
    private VideoMetadata() {
    }

    /**
     * Stored as decimal strings, so getValue returns them as text. Each call overwrites the
     * earlier value.
     */
    public static void setDuration(Creative creative, long duration) {
        creative.setProperty("vd", Long.toString(duration));
    }

    public static void setWidth(Creative creative, int width) {
        creative.setProperty("vw", Integer.toString(width));
    }

    public static void setHeight(Creative creative, int height) {
        creative.setProperty("vh", Integer.toString(height));
    }
}
