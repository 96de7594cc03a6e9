/*
 * Serves as the base for ads persisted as JSON: fromJson reads the "at" type name to pick a
 * subclass, fills the shared fields and stored creatives, then lets the subclass read its own
 * keys, while toJson writes the shared keys before the subclass adds its part. Equality and
 * hashing rest on the subclass id, and the creatives set is shared state that adds and snapshots
 * guard by locking on the set itself.
 */
package fgl.com.purplebrain.adbuddiz.sdk.ad;

import android.content.Context;

import fgl.com.purplebrain.adbuddiz.sdk.model.Orientation;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.Creative;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.CreativeType;
import fgl.com.purplebrain.adbuddiz.sdk.util.DateUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Ad {
    /**
     * Null when the JSON lacks "fo"; toJson then omits the key, and hasSpecificOrientation treats
     * null like BOTH.
     */
    public Orientation orientation = null;
    public boolean enabled;
    protected long creationTime;
    protected int expirySeconds = 0;
    public Set creatives = new HashSet();

    public abstract String getId();

    public abstract Orientation getOrientation();

    public abstract AdType getAdType();
    public abstract RendererType getRendererType();

    protected abstract void readSubclassJson(JSONObject json) throws JSONException;

    protected abstract void writeSubclassJson(JSONObject json) throws JSONException;

    public abstract Collection getCreatives();

    /**
     * AdBuddizAd and RtbAd call this before adding their own id and info keys.
     */
    public void putAdditionalJson(Context context, JSONObject json) throws JSONException {
        json.put("at", this.getAdType().typeName);
        json.put("in", this.enabled);
    }

    @Override
    public boolean equals(Object obj) {
        // Ads with equal ids are equal whatever their subclass; getId must be non-null here and in
        // hashCode.
        return obj != null && obj instanceof Ad ? this.getId().equals(((Ad) obj).getId()) : false;
    }

    @Override
    public int hashCode() {
        return this.getId().hashCode();
    }

    public final boolean hasSpecificOrientation() {
        return this.orientation != null && this.orientation != Orientation.BOTH;
    }

    /**
     * Returns a read-only view backed by the set, not a copy; the lock covers only making the
     * view.
     */
    public final Collection getCreativesSnapshot() {
        synchronized (this.creatives) {
            return Collections.unmodifiableCollection(this.creatives);
        }
    }

    public final void addCreative(Creative creative) {
        synchronized (this.creatives) {
            this.creatives.add(creative);
        }
    }

    public final long getCreationTime() {
        return this.creationTime;
    }

    /**
     * Scales the "ce" seconds, e.g. 3600 gives 3600000.
     */
    public final int getExpiryMillis() {
        return this.expirySeconds * 1000;
    }

    /**
     * An unknown "at" name throws IllegalArgumentException from AdType.fromTypeName rather than
     * JSONException. Base fields and "r" creatives are filled before readSubclassJson, so subclass
     * creatives are added after them.
     */
    public static Ad fromJson(JSONObject json) throws JSONException {
        AdType adType = AdType.fromTypeName(json.getString("at"));
        Ad ad = null;
        switch (adType) {
            case RTB:
                ad = new RtbAd();
                break;
            case ADBUDDIZ:
                ad = new AdBuddizAd();
                break;
            case ADBUDDIZ_VIDEO:
                ad = new AdBuddizVideoAd();
                break;
        }

        if (json.has("fo")) {
            ad.orientation = Orientation.fromValue(json.getString("fo"));
        }

        if (json.has("in")) {
            ad.enabled = json.getBoolean("in");
        }

        // A missing "ct" stamps the current time; "ce" has no default, and getInt throws if it is
        // absent.
        if (json.has("ct")) {
            ad.creationTime = json.getLong("ct");
        } else {
            ad.creationTime = DateUtil.now().getTime();
        }

        ad.expirySeconds = json.getInt("ce");
        if (json.has("r")) {
            JSONArray creativesObj = json.getJSONArray("r");

            // Each entry needs "t", "p" and "o".
            for (int i = 0; i < creativesObj.length(); ++i) {
                JSONObject creativeObj = creativesObj.getJSONObject(i);
                CreativeType creativeType = CreativeType.fromValue(creativeObj.getString("t"));
                boolean presentable = creativeObj.getBoolean("p");
                Orientation creativeOrientation = Orientation.fromValue(creativeObj.getString("o"));
                ad.addCreative(new Creative.CreativeData(ad, creativeType, presentable, creativeOrientation, creativeObj));
            }
        }

        ad.readSubclassJson(json);
        return ad;
    }

    /**
     * Always writes "ct" and "ce", so reading the result back keeps the creation time; "r" appears
     * only for a non-empty set.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("at", this.getAdType().typeName);
        json.put("in", this.enabled);
        if (this.orientation != null) {
            json.put("fo", this.orientation.value);
        }

        json.put("ct", this.creationTime);
        json.put("ce", this.expirySeconds);
        synchronized (this.creatives) {
            if (!this.creatives.isEmpty()) {
                JSONArray creativesArr = new JSONArray();
                Iterator creativesIter = this.creatives.iterator();

                while (creativesIter.hasNext()) {
                    Creative c = (Creative) creativesIter.next();
                    creativesArr.put(c.toJson());
                    json.put("r", creativesArr);
                }
            }
        }

        this.writeSubclassJson(json);
        return json;
    }
}
