package fgl.com.purplebrain.adbuddiz.sdk.util.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import fgl.com.purplebrain.adbuddiz.sdk.ad.AdBuddizAd;
import fgl.com.purplebrain.adbuddiz.sdk.model.Orientation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an ad report says of an ad on this device: the screen's orientation ("o"), and for an
 * AdBuddiz ad whether its app is installed ("ins"); the detailed form adds the screen's size
 * ("sw", "sh") and, for an AdBuddiz ad, its campaign ("c").
 */
public final class AdInfo {
    private AdInfo() {
    }

    public static JSONObject forAd(Context context, AdBuddizAd ad, boolean detailed) throws JSONException {
        // Built on the RTB info, so "o" and the screen size come out the same way for both kinds
        // of ad.
        JSONObject info = forRtb(context, detailed);
        info.put("ins", isInstalled(context, ad.packageName));
        if (detailed) {
            info.put("c", ad.campaignId);
        }
        return info;
    }

    public static JSONObject forRtb(Context context, boolean detailed) throws JSONException {
        JSONObject info = new JSONObject();
        // Any orientation other than landscape, including undefined, is reported as portrait.
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        info.put("o", (landscape ? Orientation.LAND : Orientation.PORT).value);
        if (detailed) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            info.put("sw", metrics.widthPixels);
            info.put("sh", metrics.heightPixels);
        }
        return info;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra details. Only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
