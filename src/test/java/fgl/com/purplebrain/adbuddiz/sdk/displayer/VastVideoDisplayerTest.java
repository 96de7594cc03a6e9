/*
 * Plays a VAST ad through VastVideoDisplayer under Robolectric and checks which tracking URLs
 * reach a local HTTP server and which TrackingEvents reach the listener. show builds an RTB ad
 * whose one creative points every tracker at that server, and ShadowMediaPlayer gives the video 30
 * s. Playback time moves only when the main looper is idled, so quartiles, completion and the skip
 * offset follow idle calls. Requests reach the server on its own thread, and tracked() waits for
 * them with a marker request.
 */
package fgl.com.purplebrain.adbuddiz.sdk.displayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import fgl.com.purplebrain.adbuddiz.sdk.ad.Ad;
import fgl.com.purplebrain.adbuddiz.sdk.vast.VastTracker;
import fgl.com.purplebrain.adbuddiz.sdk.vast.model.tracking.TrackingEvent;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VastVideoDisplayerTest {
    private HttpServer server;
    private String base;
    /**
     * Synchronized because the server's handler adds to it on the server's thread while the test
     * thread reads and clears it.
     */
    private final List<String> hits = Collections.synchronizedList(new ArrayList<>());
    private final List<TrackingEvent> events = new ArrayList<>();
    private VastVideoDisplayer displayer;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().toString());
            // Status 204 with length -1 answers with no body, so each tracker request ends at
            // once.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Shows a VAST ad of 30 s, skippable after 5 s, with or without a click-through, in a new displayer. */
    private void show(boolean clickThrough) throws Exception {
        String u = base + "/";
        // Every tracker points at the local server, so its path shows up in hits. The error URL
        // keeps the [ERRORCODE] macro for the displayer to fill. The '00:00:05' and '00:00:30'
        // values give the 5 s and 30 s named above.
        String creative = "{t:'MEDIA',p:false,o:'BOTH',u:'" + u + "v.mp4',i:['" + u + "impression'],"
                + "tr_creativeView:['" + u + "creativeView'],tr_start:['" + u + "start'],tr_complete:['" + u + "complete'],"
                + "tr_firstQuartile:['" + u + "firstQuartile'],tr_midpoint:['" + u + "midpoint'],tr_thirdQuartile:['" + u + "thirdQuartile'],"
                + "tr_skip:['" + u + "skip'],tr_closeLinear:['" + u + "closeLinear'],ct:['" + u + "click'],"
                + "er:['" + u + "error?code=[ERRORCODE]'],so:'00:00:05',d:['00:00:30']"
                + (clickThrough ? ",c:'https://advertiser.test/'" : "") + "}";
        Ad ad = Ad.fromJson(new JSONObject("{at:'RTB',ce:30,i:'v1',c:'<VAST version=\"3.0\"/>',w:'320',r:[" + creative + "]}"));
        // Registers a 30000 ms duration and a 0 ms preparation delay for that URL, so the shadow
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(u + "v.mp4")),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        displayer = new VastVideoDisplayer();
        // The second callback ignores what it gets. Idling for zero time then runs what show
        // posted, which is enough for start to be tracked.
        displayer.show(activity, ad, events::add, e -> { });
        idle(Duration.ZERO);
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Sends a marker after everything tracked so far, then waits until all has arrived. */
    private List<String> tracked() throws Exception {
        VastTracker.trackUrls("marker", new String[] {base + "/marker"}, null, null);
        // Waits up to 100 × 50 ms = 5 s for the marker. The list is complete only if the requests
        // sent before the marker arrive before it.
        for (int i = 0; i < 100 && !hits.contains("/marker"); i++) Thread.sleep(50);
        List<String> arrived = new ArrayList<>(hits);
        hits.clear();
        // remove(Object) drops only the marker, leaving the hits the test caused in arrival order.
        arrived.remove("/marker");
        return arrived;
    }

    @Test
    public void impressionIsTrackedOnceNotOnResume() throws Exception {
        show(true);
        // The first show sends impression, creativeView and start, in that order.
        assertEquals(List.of("/impression", "/creativeView", "/start"), tracked());
        displayer.onStop();
        // Showing the same ad again after onStop must send nothing new. There is no second
        // impression, and events still holds only creativeView and start.
        displayer.show(activity, displayer.ad, events::add, e -> { });
        idle(Duration.ZERO);
        assertEquals(List.of(), tracked());
        assertEquals(List.of(TrackingEvent.creativeView, TrackingEvent.start), events);
    }

    @Test
    public void quartilesAreTrackedOnceAsTheVideoPlays() throws Exception {
        show(true);
        tracked();
        // 16 s of a 30 s video passes 7.5 s and 15 s, so firstQuartile and midpoint are sent.
        idle(Duration.ofSeconds(16));
        assertEquals(List.of("/firstQuartile", "/midpoint"), tracked());
        displayer.onStop();
        displayer.show(activity, displayer.ad, events::add, e -> { });
        // 15 more seconds reach the 30 s end only if playback resumes near 16 s, passing 22.5 s
        // and 30 s, so thirdQuartile and complete follow without repeats.
        idle(Duration.ofSeconds(15));
        assertEquals(List.of("/thirdQuartile", "/complete"), tracked());
        assertEquals(List.of(TrackingEvent.creativeView, TrackingEvent.start, TrackingEvent.firstQuartile,
                TrackingEvent.midpoint, TrackingEvent.thirdQuartile, TrackingEvent.complete), events);
    }

    @Test
    public void completionClosesOnlyWithoutClickThrough() throws Exception {
        show(false);
        // 31 s runs past the 30 s end. Without a click-through the displayer closes; with one, it
        // stays showing.
        idle(Duration.ofSeconds(31));
        assertTrue(tracked().contains("/complete"));
        assertFalse(displayer.isShowing());

        show(true);
        idle(Duration.ofSeconds(31));
        assertTrue(tracked().contains("/complete"));
        assertTrue(displayer.isShowing());
    }

    @Test
    public void clickTracksAndOpensTheClickThrough() throws Exception {
        show(true);
        tracked();
        // A click sends the ct tracker and starts an activity whose data is the click-through URI.
        displayer.onAdClicked(new View(activity));
        assertEquals(List.of("/click"), tracked());
        assertEquals(Uri.parse("https://advertiser.test/"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void closeTracksSkipOnlyPastTheSkipOffset() throws Exception {
        show(true);
        tracked();
        // Closing at 0 s, before the 5 s offset, reports closeLinear; after 6 s, the same click
        // reports skip.
        displayer.closeButton.performClick();
        assertEquals(List.of("/closeLinear"), tracked());

        show(true);
        idle(Duration.ofSeconds(6));
        tracked();
        displayer.closeButton.performClick();
        assertEquals(List.of("/skip"), tracked());
    }

    @Test
    public void playbackErrorIsReportedOnlyAboveTheThreshold() throws Exception {
        show(true);
        tracked();
        shadowOf(displayer.mediaPlayer).invokeErrorListener(1, 0);
        // An error early in playback fills [ERRORCODE] with 405, while the same error at 28 s of
        // 30 sends nothing.
        assertEquals(List.of("/error?code=405"), tracked());

        idle(Duration.ofSeconds(28));
        tracked();
        shadowOf(displayer.mediaPlayer).invokeErrorListener(1, 0);
        assertEquals(List.of(), tracked());
    }
}
