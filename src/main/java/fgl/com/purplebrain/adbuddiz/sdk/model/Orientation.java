package fgl.com.purplebrain.adbuddiz.sdk.model;

/**
 * Orientations an ad or creative is made for; value is the string stored in the JSON.
 */
public enum Orientation {
    BOTH("BOTH"),
    /**
     * Constant names are short but the stored value is the long form, so JSON holds "LANDSCAPE"
     * and "PORTRAIT"; fromValue and toString both use the value.
     */
    LAND("LANDSCAPE"),
    PORT("PORTRAIT");

    public final String value;

    Orientation(String value) {
        this.value = value;
    }

    /**
     * Matches value exactly; null or unknown values throw IllegalArgumentException.
     */
    public static Orientation fromValue(String value) {
        for (Orientation orientation : values()) {
            if (orientation.value.equals(value)) {
                return orientation;
            }
        }
        throw new IllegalArgumentException("'" + value + "' is not a valid orientation.");
    }

    /** The stored value, so that an Orientation put into JSON reads back through fromValue. */
    @Override
    public String toString() {
        return value;
    }
}
