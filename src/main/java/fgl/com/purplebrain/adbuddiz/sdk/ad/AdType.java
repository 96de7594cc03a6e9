/*
 * Names the three ad kinds, matching the "at" string in ad JSON to a constant that carries a short
 * code and whether the kind supports preloading.
 */
package fgl.com.purplebrain.adbuddiz.sdk.ad;

public enum AdType {
    ADBUDDIZ("ADBUDDIZ", "I", true),
    ADBUDDIZ_VIDEO("ADBUDDIZ_VIDEO", "V", true),
    RTB("RTB", "R", false);

    String typeName;
    public boolean supportsPreload;
    public String code;

    AdType(String typeName, String code, boolean supportsPreload) {
        this.typeName = typeName;
        this.code = code;
        this.supportsPreload = supportsPreload;
    }

    /**
     * Matches exactly and case-sensitively; an unknown or null name throws
     * IllegalArgumentException.
     */
    public static AdType fromTypeName(String typeName) {
        AdType[] types = copyValues();

        for (int i = 0; i < types.length; ++i) {
            AdType type = types[i];
            if (type.typeName.equals(typeName)) {
                return type;
            }
        }

        throw new IllegalArgumentException("\'" + typeName + "\' is not a valid ad type.");
    }

    public static AdType[] copyValues() {
        return values().clone();
    }
}
