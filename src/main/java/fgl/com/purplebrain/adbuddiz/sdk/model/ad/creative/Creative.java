package fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative;

import fgl.com.purplebrain.adbuddiz.sdk.AdBuddiz;
import fgl.com.purplebrain.adbuddiz.sdk.ad.Ad;
import fgl.com.purplebrain.adbuddiz.sdk.model.Orientation;
import fgl.com.purplebrain.adbuddiz.sdk.util.CreativeCache;

import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One piece of an ad: its type, whether it is shown, its orientation and its values by key (a
 * string, or a list of strings). The media URL is the value under "u".
 */
public abstract class Creative {
    static final String URL_KEY = "u";

    public final Ad ad;
    public final CreativeType type;
    public final boolean presentable;
    public final Orientation orientation;
    protected final JSONObject values;

    protected Creative(Ad ad, CreativeType type, boolean presentable, Orientation orientation, JSONObject values) {
        this.ad = ad;
        this.type = type;
        this.presentable = presentable;
        this.orientation = orientation;
        this.values = values;
    }

    /** "t", "p" and "o", then every value: what Ad.fromJson reads back as a CreativeData. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("t", this.type.value);
        json.put("p", this.presentable);
        json.put("o", this.orientation.value);
        // Keys already written win. A value stored under "t", "p" or "o" is dropped, so the header
        // fields always come from the fields.
        Iterator keys = this.values.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            if (!json.has(key)) {
                json.put(key, this.values.get(key));
            }
        }
        return json;
    }

    /** The value under key as a string; null when there is none. */
    public String getValue(String key) {
        // isNull is true both for a missing key and for JSON null, so both read as null. Any other
        // value is turned into a string.
        return this.values.isNull(key) ? null : this.values.optString(key);
    }

    /** The values under key: a list, or a single value as a list of one; null when there is none. */
    public String[] getValues(String key) {
        if (this.values.isNull(key)) {
            return null;
        }
        // A value that is not an array becomes a list of one. Each array item is read as a string.
        JSONArray array = this.values.optJSONArray(key);
        if (array == null) {
            return new String[]{this.values.optString(key)};
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < result.length; ++i) {
            result[i] = array.optString(i);
        }
        return result;
    }

    /**
     * A JSONException from put is rethrown unchecked, so callers need not declare it.
     */
    public void setProperty(String key, String value) {
        try {
            this.values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getMediaUrl() {
        return getValue(URL_KEY);
    }

    /** Whether the creative's file is in the creative cache. */
    public boolean isCached() {
        // False without a context or a media URL. This is checked first so getLocalPath never gets
        // a null URL.
        return AdBuddiz.getContext() != null && getMediaUrl() != null
                && new File(CreativeCache.getLocalPath(AdBuddiz.getContext(), this)).exists();
    }

    /** A creative read back from the "r" list of a stored ad. */
    public static class CreativeData extends Creative {
        public CreativeData(Ad ad, CreativeType type, boolean presentable, Orientation orientation, JSONObject json) {
            super(ad, type, presentable, orientation, json);
        }
    }
}
