/*
 * Models a directly served ad whose id is the numeric adId. readSubclassJson and writeSubclassJson
 * mirror each other over the keys "i", "c", "t", "p", "l" and "o". getCreatives derives creatives
 * from allowedOrientation on each call instead of using the stored set.
 */
package fgl.com.purplebrain.adbuddiz.sdk.ad;

import android.content.Context;

import fgl.com.purplebrain.adbuddiz.sdk.model.Orientation;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.AdBuddizCreative;
import fgl.com.purplebrain.adbuddiz.sdk.util.info.AdInfo;

import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBuddizAd extends Ad {
    public long adId;
    public long campaignId;
    public boolean targeted;
    public String packageName;
    public String link;
    public Orientation allowedOrientation;

    public AdBuddizAd() {
    }

    @Override
    public final void putAdditionalJson(Context context, JSONObject json) throws JSONException {
        super.putAdditionalJson(context, json);
        json.put("ia", this.adId);
        json.put("ai", AdInfo.forAd(context, this, false));
        if (this.enabled) {
            json.put("aii", AdInfo.forAd(context, this, true));
        }

    }

    @Override
    public final String getId() {
        return Long.toString(this.adId);
    }

    @Override
    public void readSubclassJson(JSONObject json) throws JSONException {
        this.adId = json.getLong("i");
        this.campaignId = json.getLong("c");
        this.targeted = json.getBoolean("t");
        this.packageName = json.getString("p");
        this.link = json.getString("l");
        this.allowedOrientation = Orientation.fromValue(json.getString("o"));
    }

    @Override
    public void writeSubclassJson(JSONObject json) throws JSONException {
        json.put("i", this.adId);
        json.put("c", this.campaignId);
        json.put("t", this.targeted);
        json.put("p", this.packageName);
        json.put("l", this.link);
        json.put("o", this.allowedOrientation.value);
    }

    @Override
    public final Orientation getOrientation() {
        return this.allowedOrientation;
    }

    @Override
    public Collection getCreatives() {
        List creatives;
        try {
            if (this.allowedOrientation == Orientation.BOTH) {
                AdBuddizCreative landscapeCreative = new AdBuddizCreative(this, Orientation.LAND);
                AdBuddizCreative portraitCreative = new AdBuddizCreative(this, Orientation.PORT);
                creatives = Arrays.asList(new AdBuddizCreative[]{landscapeCreative, portraitCreative});
            } else {
                creatives = Arrays.asList(new AdBuddizCreative[]{new AdBuddizCreative(this, this.allowedOrientation)});
            }
        } catch (MalformedURLException e) {
            creatives = Collections.emptyList();
        }

        return creatives;
    }

    @Override
    public AdType getAdType() {
        return AdType.ADBUDDIZ;
    }

    @Override
    public RendererType getRendererType() {
        return RendererType.ADBUDDIZ;
    }
}
