package fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative;

/**
 * Kinds of creative; value is the string stored under "t".
 */
public enum CreativeType {
    /**
     * fromValue matches the value, not the name. A renamed constant still reads stored JSON as
     * long as its value is unchanged.
     */
    MEDIA("MEDIA"),
    META_DATA("META_DATA"),
    ASSET("ASSET");

    public final String value;

    CreativeType(String value) {
        this.value = value;
    }

    /**
     * Matches value exactly; null or unknown values throw IllegalArgumentException.
     */
    public static CreativeType fromValue(String value) {
        for (CreativeType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException("'" + value + "' is not a valid creative type.");
    }
}
