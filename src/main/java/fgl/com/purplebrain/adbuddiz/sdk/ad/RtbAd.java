/*
 * Models an RTB ad whose id is the "i" string and whose markup decides its renderer: markup
 * containing "<VAST" renders as VAST, and anything else as MRAID. Reading fills the markup, width
 * and the optional original size, timestamp and after-show data, and stores one media creative per
 * "cr" URL. getCreatives puts a creative for the markup ahead of those stored ones.
 */
package fgl.com.purplebrain.adbuddiz.sdk.ad;

import android.content.Context;

import fgl.com.purplebrain.adbuddiz.sdk.model.Orientation;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.CreativeType;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.MediaCreative;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.RtbCreative;
import fgl.com.purplebrain.adbuddiz.sdk.util.info.AdInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RtbAd extends Ad {
    public String rtbId;
    public String markup; // c
    public String afterShow;
    public String width; // w
    public Integer originalWidth; // ow
    public Integer originalHeight; // oh
    public String timestamp; // ts

    public RtbAd() {
    }

    /**
     * Adds "ir" and an "ri" info object always, and "rii" only when the ad is enabled.
     */
    @Override
    public final void putAdditionalJson(Context context, JSONObject json) throws JSONException {
        super.putAdditionalJson(context, json);
        json.put("ir", this.rtbId);
        json.put("ri", AdInfo.forRtb(context, false));
        if (this.enabled) {
            json.put("rii", AdInfo.forRtb(context, true));
        }

    }

    @Override
    public final String getId() {
        return this.rtbId;
    }

    @Override
    public final void readSubclassJson(JSONObject json) throws JSONException {
        this.rtbId = json.getString("i");
        this.markup = json.getString("c");
        if (json.has("afs")) {
            this.afterShow = json.getString("afs");
        }

        // The original size is kept only when both "ow" and "oh" exist; "i", "c" and "w" are
        // required.
        if (json.has("ow") && json.has("oh")) {
            this.originalHeight = json.getInt("oh");
            this.originalWidth = json.getInt("ow");
        }

        this.width = json.getString("w");
        if (json.has("ts")) {
            this.timestamp = json.getString("ts");
        }

        // Each "cr" string becomes a non-presentable MEDIA creative for both orientations; an
        // unparsable URL skips just that entry.
        if (json.has("cr")) {
            JSONArray mediaUrls = json.getJSONArray("cr");

            for (int i = 0; i < mediaUrls.length(); ++i) {
                try {
                    URL mediaURL = new URL(mediaUrls.getString(i));
                    MediaCreative creative = new MediaCreative(this, CreativeType.MEDIA, false, Orientation.BOTH, mediaURL);
                    this.addCreative(creative);
                } catch (MalformedURLException e) {
                    ;
                }
            }
        }

    }

    /**
     * Does not write "cr"; creatives read from it come back only through the base "r" array.
     */
    @Override
    public final void writeSubclassJson(JSONObject json) throws JSONException {
        json.put("i", this.rtbId);
        json.put("c", this.markup);
        json.put("w", this.width);
        if (this.afterShow != null) {
            json.put("afs", this.afterShow);
        }

        if (this.originalHeight != null && this.originalWidth != null) {
            json.put("ow", this.originalWidth);
            json.put("oh", this.originalHeight);
        }

        if (this.timestamp != null) {
            json.put("ts", this.timestamp);
        }

    }

    @Override
    public final Orientation getOrientation() {
        // Always BOTH, regardless of the base orientation field.
        return Orientation.BOTH;
    }

    @Override
    public final Collection getCreatives() {
        ArrayList allCreatives = new ArrayList();
        // Null or empty markup gives no markup creative, and this guard also keeps getRendererType
        // from running on null markup.
        if (this.markup != null && this.markup.length() > 0) {
            allCreatives.add(new RtbCreative(this, this.getRendererType().creativeType, Orientation.BOTH, this.markup));
        }

        allCreatives.addAll(this.getCreativesSnapshot());
        return allCreatives;
    }

    @Override
    public final AdType getAdType() {
        return AdType.RTB;
    }

    @Override
    public final RendererType getRendererType() {
        // The match is case-sensitive, e.g. "<VAST version=\"3.0\">" selects VAST and "<div>"
        // selects MRAID; markup must be non-null.
        return this.markup.contains("<VAST") ? RendererType.VAST : RendererType.MRAID;
    }
}
