/*
 * Extends the directly served ad with video data. Reading layers on the parent's keys, then the
 * HTML, web URL, tracker map, optional timestamp and video metadata, and turns the "cr" and "a"
 * URL maps into stored creatives. getCreatives later returns those stored creatives plus one
 * freshly built video creative, which carries the metadata only when all of it is present.
 */
package fgl.com.purplebrain.adbuddiz.sdk.ad;

import fgl.com.purplebrain.adbuddiz.sdk.model.Orientation;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.AssetCreative;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.CreativeType;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.VideoCreative;
import fgl.com.purplebrain.adbuddiz.sdk.util.video.VideoMetadata;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdBuddizVideoAd extends AdBuddizAd {
    public String html;
    /**
     * Keys and values come straight from the "tk" object; writeSubclassJson expects this map to be
     * non-null, which readSubclassJson ensures.
     */
    public Map trackers;
    public String webUrl;
    /**
     * readSubclassJson sets this and the two size fields only together, so after reading either
     * all three are null or none is.
     */
    public Long duration; // d
    public Integer videoWidth; // vw
    public Integer videoHeight; // vh
    public String timestamp; // ts

    public AdBuddizVideoAd() {
    }

    @Override
    public final void readSubclassJson(JSONObject json) throws JSONException {
        super.readSubclassJson(json);
        this.html = json.getString("h");
        this.webUrl = json.getString("w");
        this.trackers = new HashMap();
        JSONObject trackObj = json.getJSONObject("tk");
        Iterator trackIter = trackObj.keys();

        while (trackIter.hasNext()) {
            String k = (String) trackIter.next();
            String v = trackObj.getString(k);
            this.trackers.put(k, v);
        }

        if (json.has("ts")) {
            this.timestamp = json.getString("ts");
        }

        if (json.has("d") && json.has("vw") && json.has("vh")) {
            this.duration = json.getLong("d");
            this.videoWidth = json.getInt("vw");
            this.videoHeight = json.getInt("vh");
        }

        // MEDIA creatives from "cr" are not presentable, while ASSET creatives from "a" are.
        // writeSubclassJson writes neither key, so on a round trip these creatives return only
        // through the base "r" array.
        this.addUrlCreatives(json, "cr", CreativeType.MEDIA, false);
        this.addUrlCreatives(json, "a", CreativeType.ASSET, true);
    }

    /**
     * Each map key becomes the creative's name and its value the URL. An entry whose URL does not
     * parse is skipped on its own while the rest are still added, e.g. {"x": "not a url"} adds
     * nothing.
     */
    private void addUrlCreatives(JSONObject json, String mapName, CreativeType ctype, boolean presentable) throws JSONException {
        if (json.has(mapName)) {
            JSONObject mappedUrls = json.getJSONObject(mapName);
            Iterator mappedKeys = mappedUrls.keys();

            while (mappedKeys.hasNext()) {
                try {
                    String k = (String) mappedKeys.next();
                    URL mediaURL = new URL(mappedUrls.getString(k));
                    AssetCreative creative = new AssetCreative(this, ctype, k, presentable, Orientation.BOTH, mediaURL);
                    this.addCreative(creative);
                } catch (MalformedURLException e) {
                    ;
                }
            }
        }

    }

    @Override
    public final void writeSubclassJson(JSONObject json) throws JSONException {
        super.writeSubclassJson(json);
        json.put("h", this.html);
        json.put("w", this.webUrl);
        JSONObject trackObj = new JSONObject();

        for (Object trackEntry : this.trackers.entrySet()) {
            trackObj.put((String) ((Map.Entry) trackEntry).getKey(), ((Map.Entry) trackEntry).getValue());
        }

        json.put("tk", trackObj);
        if (this.timestamp != null) {
            json.put("ts", this.timestamp);
        }

        if (this.duration != null && this.videoWidth != null && this.videoHeight != null) {
            json.put("d", this.duration);
            json.put("vw", this.videoWidth);
            json.put("vh", this.videoHeight);
        }

    }

    @Override
    public final Collection getCreatives() {
        // Copies the stored creatives first, so the video creative is appended at the end; if the
        // video creative cannot be built, only the stored ones are returned.
        ArrayList allCreatives = new ArrayList(this.getCreativesSnapshot());

        try {
            VideoCreative videoCreative = new VideoCreative(this);
            videoCreative.setProperty("isVideo", "true");
            // Metadata is attached only when all three values are present, matching how they were
            // read.
            if (this.duration != null && this.videoWidth != null && this.videoHeight != null) {
                VideoMetadata.setDuration(videoCreative, this.duration.longValue());
                VideoMetadata.setWidth(videoCreative, this.videoWidth.intValue());
                VideoMetadata.setHeight(videoCreative, this.videoHeight.intValue());
            }

            allCreatives.add(videoCreative);
        } catch (MalformedURLException e) {
            ;
        }

        return allCreatives;
    }

    @Override
    public final AdType getAdType() {
        return AdType.ADBUDDIZ_VIDEO;
    }

    @Override
    public final RendererType getRendererType() {
        return RendererType.ADBUDDIZ_VIDEO;
    }
}
