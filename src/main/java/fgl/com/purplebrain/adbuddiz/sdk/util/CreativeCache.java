package fgl.com.purplebrain.adbuddiz.sdk.util;

import android.content.Context;

import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.Creative;

import java.io.File;

/**
 * Where creatives are kept on the device: one file per media URL in the app's cache.
 */
public final class CreativeCache {
    private CreativeCache() {
    }

    public static String getLocalPath(Context context, Creative creative) {
        File dir = new File(context.getCacheDir(), "creatives");
        // Only builds the path and creates nothing. The URL must not be null, and URLs with equal
        // hashCode map to one file.
        return new File(dir, Integer.toHexString(creative.getMediaUrl().hashCode())).getAbsolutePath();
    }
}
