/*
 * Queues a creative's tracking and error URLs for HTTP requests on one background thread, filling
 * in the error code and the current play position. reportError and trackEvent look up the URLs on
 * the creative and call trackUrls. trackUrls submits one send per URL to the shared executor.
 */
package fgl.com.purplebrain.adbuddiz.sdk.vast;

import android.media.MediaPlayer;
import android.util.Log;

import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.Creative;
import fgl.com.purplebrain.adbuddiz.sdk.vast.error.VastErrorCode;
import fgl.com.purplebrain.adbuddiz.sdk.vast.model.tracking.TrackingEvent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a creative's tracking URLs as HTTP GETs, in order, off the main thread. "[ERRORCODE]" and
 * "[CONTENTPLAYHEAD]" in a URL are replaced by the error code and the play position.
 */
public final class VastTracker {
    private static final String TAG = "VastTracker";

    /**
     * One daemon thread runs the sends one at a time in the order queued, and it does not keep the
     * process alive.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    private VastTracker() {
    }

    /** Sends the creative's error URLs ("er") with the error code. */
    public static void reportError(Creative creative, MediaPlayer mediaPlayer, VastErrorCode errorCode) {
        // getValues builds a new array, so filling in the code here leaves the creative's stored
        // URLs unchanged.
        String[] urls = creative.getValues("er");
        if (urls != null) {
            for (int i = 0; i < urls.length; ++i) {
                urls[i] = urls[i].replace("[ERRORCODE]", Integer.toString(errorCode.code));
            }
        }
        trackUrls("Error " + errorCode.code, urls, creative, positionOf(mediaPlayer));
    }

    /** Sends the creative's URLs for the event ("tr_" and the event's name). */
    public static void trackEvent(Creative creative, MediaPlayer mediaPlayer, TrackingEvent event) {
        trackUrls(event.name(), creative.getValues("tr_" + event.name()), creative, positionOf(mediaPlayer));
    }

    public static void trackUrls(final String label, String[] urls, Creative creative, Integer position) {
        // A creative without URLs for the event sends nothing.
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            // Without a known position the URL goes out with its play position placeholder left as
            // is.
            final String target = position == null ? url : url.replace("[CONTENTPLAYHEAD]", playhead(position));
            SENDER.execute(() -> send(label, target));
        }
    }

    private static Integer positionOf(MediaPlayer mediaPlayer) {
        try {
            // getCurrentPosition throws IllegalStateException when the player is not in a valid
            // state; null then skips the playhead.
            return mediaPlayer == null ? null : Integer.valueOf(mediaPlayer.getCurrentPosition());
        } catch (IllegalStateException e) {
            return null;
        }
    }

    private static String playhead(int millis) {
        // Locale.US keeps the digits ASCII; example: 3723456 ms gives 01:02:03.456.
        return String.format(Locale.US, "%02d:%02d:%02d.%03d",
                millis / 3600000, millis / 60000 % 60, millis / 1000 % 60, millis % 1000);
    }

    private static void send(String label, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // getResponseCode performs the request, a GET by default, and waits for the reply.
                Log.d(TAG, label + ": " + url + " -> " + connection.getResponseCode());
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, label + ": " + url + " failed", e);
        }
    }
}
