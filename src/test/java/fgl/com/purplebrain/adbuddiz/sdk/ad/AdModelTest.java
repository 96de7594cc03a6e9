/*
 * Checks how Ad.fromJson picks the ad subclass from the at field, how toJson writes that ad back,
 * and which creatives and renderer each subclass gives. Three fixed JSON sources cover the
 * ADBUDDIZ, ADBUDDIZ_VIDEO and RTB types. The round trip parses, writes and parses again, then
 * compares both results with the creatives array taken as a set.
 */
package fgl.com.purplebrain.adbuddiz.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fgl.com.purplebrain.adbuddiz.sdk.model.Orientation;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.Creative;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.RtbCreative;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdModelTest {
    /**
     * JSONObject accepts these unquoted keys and single-quoted strings, so the sources stay
     * readable inline.
     */
    static final String ADBUDDIZ = "{at:'ADBUDDIZ',fo:'PORTRAIT',in:true,ct:1000,ce:3600,i:7,c:8,t:true,"
            + "p:'com.example.game',l:'https://ads.test/7',o:'BOTH'}";
    static final String VIDEO = "{at:'ADBUDDIZ_VIDEO',ce:60,i:9,c:10,t:false,p:'com.example.video',"
            + "l:'https://ads.test/9',o:'LANDSCAPE',h:'<p/>',w:'https://ads.test/9.mp4',tk:{start:'https://t.test/s'},"
            + "d:15000,vw:640,vh:360,cr:{m:'https://ads.test/9m.mp4'},a:{icon:'https://ads.test/9.png'}}";
    static final String RTB = "{at:'RTB',ce:30,i:'rtb-1',c:'<VAST version=\"3.0\"/>',w:'320',ow:320,oh:480,"
            + "cr:['https://ads.test/v.mp4']}";

    /** The ad's JSON with its creatives as a set, since their order is not kept. */
    private static List<Object> normalized(Ad ad) throws Exception {
        // Removes "r" before stringifying the rest, so the other fields compare exactly and the
        // creatives only as members. A missing "r" gives an empty set.
        JSONObject json = ad.toJson();
        Set<String> creatives = new HashSet<>();
        JSONArray array = (JSONArray) json.remove("r");
        for (int i = 0; array != null && i < array.length(); i++) creatives.add(array.get(i).toString());
        return List.of(json.toString(), creatives);
    }

    @Test
    public void eachAdTypeSurvivesAJsonRoundTrip() throws Exception {
        for (String source : List.of(ADBUDDIZ, VIDEO, RTB)) {
            Ad ad = Ad.fromJson(new JSONObject(source));
            // Parsing the written JSON must give the same class, fields and creative count. The
            // count is checked separately because the set would merge two equal creatives.
            Ad again = Ad.fromJson(ad.toJson());
            assertEquals(ad.getClass(), again.getClass());
            assertEquals(normalized(ad), normalized(again));
            assertEquals(ad.getCreatives().size(), again.getCreatives().size());
        }
        AdBuddizAd adBuddiz = (AdBuddizAd) Ad.fromJson(Ad.fromJson(new JSONObject(ADBUDDIZ)).toJson());
        // The orientation read as Orientation.PORT is written back as "PORTRAIT", and ct:1000
        // comes back through getCreationTime.
        assertEquals(Orientation.PORT, adBuddiz.orientation);
        assertEquals("PORTRAIT", adBuddiz.toJson().get("fo"));
        assertEquals("com.example.game", adBuddiz.packageName);
        assertEquals(1000, adBuddiz.getCreationTime());
    }

    @Test
    public void unknownAdTypeThrows() {
        // An at value with no matching ad type is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> Ad.fromJson(new JSONObject("{at:'BANNER',ce:1}")));
    }

    @Test
    public void rtbMarkupDecidesTheRendererAndComesFirst() throws Exception {
        RtbAd vast = (RtbAd) Ad.fromJson(new JSONObject(RTB));
        // Markup starting with <VAST picks the VAST renderer. The creatives are an RtbCreative
        // first, then one for the cr URL, two in all.
        assertSame(RendererType.VAST, vast.getRendererType());
        List<Object> creatives = new ArrayList<>(vast.getCreatives());
        assertEquals(2, creatives.size());
        assertTrue(creatives.get(0) instanceof RtbCreative);
        assertEquals("https://ads.test/v.mp4", ((Creative) creatives.get(1)).getMediaUrl());

        // getRendererType looks at markup when called, so changing the field switches the result
        // to MRAID.
        vast.markup = "<div>mraid</div>";
        assertSame(RendererType.MRAID, vast.getRendererType());
    }

    @Test
    public void adBuddizAdForBothListsLandscapeAndPortrait() throws Exception {
        // With o:'BOTH' the ad yields creatives of both orientations, collected here as a set.
        Set<Orientation> orientations = new HashSet<>();
        for (Object creative : Ad.fromJson(new JSONObject(ADBUDDIZ)).getCreatives()) {
            orientations.add(((Creative) creative).orientation);
        }
        assertEquals(Set.of(Orientation.LAND, Orientation.PORT), orientations);
    }

    @Test
    public void videoCreativeCarriesMetadataOnlyWhenAllIsKnown() throws Exception {
        // The video ad yields three creatives, with the video creative third. Its vd, vw and vh
        // values come back as strings.
        List<Object> creatives = new ArrayList<>(Ad.fromJson(new JSONObject(VIDEO)).getCreatives());
        assertEquals(3, creatives.size());
        Creative video = (Creative) creatives.get(2);
        assertEquals("https://ads.test/9.mp4", video.getMediaUrl());
        assertEquals("15000", video.getValue("vd"));
        assertEquals("640", video.getValue("vw"));
        assertEquals("360", video.getValue("vh"));

        // Dropping only vh leaves the metadata incomplete, and vd is then absent too, so these
        // values are set together or not at all.
        Creative partial = (Creative) new ArrayList<Object>(Ad.fromJson(new JSONObject(VIDEO.replace("vh:360,", "")))
                .getCreatives()).get(2);
        assertNull(partial.getValue("vd"));
    }

    @Test
    public void portraitVideoMarginsNarrow() {
        // Compared exactly with delta 0: the portrait left margin is 0.35 against 1.0 in
        // landscape.
        assertEquals(0.35F, RendererType.ADBUDDIZ_VIDEO.getMargins(Orientation.PORT).left, 0F);
        assertEquals(1.0F, RendererType.ADBUDDIZ_VIDEO.getMargins(Orientation.LAND).left, 0F);
    }

    @Test
    public void additionalJsonHasDetailedInfoOnlyForEnabledAds() throws Exception {
        Ad ad = Ad.fromJson(new JSONObject(ADBUDDIZ));
        JSONObject json = new JSONObject();
        // An enabled ad writes both ai and aii into the given JSON; after enabled = false, only ai
        // is written.
        ad.putAdditionalJson(RuntimeEnvironment.getApplication(), json);
        assertTrue(json.has("ai") && json.has("aii"));

        ad.enabled = false;
        json = new JSONObject();
        ad.putAdditionalJson(RuntimeEnvironment.getApplication(), json);
        assertTrue(json.has("ai"));
        assertFalse(json.has("aii"));
    }
}
