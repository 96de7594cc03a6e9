package fgl.com.purplebrain.adbuddiz.sdk.config;

import fgl.com.purplebrain.adbuddiz.sdk.model.AdConfig;

/**
 * Holds the ad SDK's settings; until others are given, the defaults of AdConfig.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Created once. getConfig returns this same object, so a change to it is seen by every caller.
     */
    private final AdConfig config = new AdConfig();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public AdConfig getConfig() {
        return config;
    }
}
