/*
 * Counts down the unplayed part of a video and tracks the first, mid and third quartile events as
 * play passes them. The constructor finds the duration, subtracts a saved position and marks
 * quartiles already passed as tracked. onTick then sends each newly reached quartile to
 * VastTracker and the listener, in order.
 */
package fgl.com.purplebrain.adbuddiz.sdk.vast;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;

import fgl.com.purplebrain.adbuddiz.sdk.displayer.VideoAdDisplayer;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.Creative;
import fgl.com.purplebrain.adbuddiz.sdk.util.offset.OffsetResolver;
import fgl.com.purplebrain.adbuddiz.sdk.vast.error.VastErrorCode;
import fgl.com.purplebrain.adbuddiz.sdk.vast.error.VastException;
import fgl.com.purplebrain.adbuddiz.sdk.vast.model.tracking.TrackingEvent;

/**
 * Counts a video down from its duration: the media's, else the creative's first. A saved state
 * restores the time already played. Each tick tracks, once, the quartiles of the duration that
 * have been played; those a saved state had already passed are not tracked again.
 */
public class TrackingTimer extends CountDownTimer {
    /**
     * Ticks four times a second, so a quartile is tracked at most about 250 ms after it is
     * reached.
     */
    private static final long TICK_MILLIS = 250;
    private static final TrackingEvent[] QUARTILES =
            {TrackingEvent.firstQuartile, TrackingEvent.midpoint, TrackingEvent.thirdQuartile};

    public final long totalMillis;
    public long millisRemaining;

    private final Creative creative;
    private final MediaPlayer mediaPlayer;
    private final VideoAdDisplayer.TrackingListener trackingListener;
    private int quartilesTracked;

    public TrackingTimer(Creative creative, MediaPlayer mediaPlayer, Bundle savedState,
            VideoAdDisplayer.TrackingListener trackingListener) throws VastException {
        // A missing saved state means play starts from zero.
        this(durationOf(creative, mediaPlayer),
                savedState == null ? 0 : savedState.getInt(VideoAdDisplayer.POSITION, 0),
                creative, mediaPlayer, trackingListener);
    }

    private TrackingTimer(long totalMillis, long playedMillis, Creative creative, MediaPlayer mediaPlayer,
            VideoAdDisplayer.TrackingListener trackingListener) {
        // A saved position past the end clamps to zero remaining rather than a negative count.
        super(Math.max(0, totalMillis - playedMillis), TICK_MILLIS);
        this.totalMillis = totalMillis;
        this.millisRemaining = Math.max(0, totalMillis - playedMillis);
        this.creative = creative;
        this.mediaPlayer = mediaPlayer;
        this.trackingListener = trackingListener;
        // Example: a total of 20000 ms saved at 11000 ms gives 2, so firstQuartile and midpoint
        // are not sent again.
        this.quartilesTracked = quartilesPlayed(playedMillis);
    }

    private static long durationOf(Creative creative, MediaPlayer mediaPlayer) throws VastException {
        long duration = mediaPlayer.getDuration();
        for (String creativeDuration : VastUtils.getDurations(null, creative)) {
            // Only a non-positive duration is replaced, so the media's own duration wins.
            // Otherwise the first creative duration that reads as a time is kept.
            if (duration <= 0) {
                duration = OffsetResolver.timeToMillis(creativeDuration);
            }
        }
        // Failing here also guarantees totalMillis is positive, which quartilesPlayed divides by.
        if (duration <= 0) {
            throw new VastException(VastErrorCode.PROBLEM_DISPLAYING_MEDIA_FILE, "the video's duration is unknown");
        }
        return duration;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.millisRemaining = millisUntilFinished;
        // A tick that jumps past more than one quartile sends each missed one, in order.
        for (int played = quartilesPlayed(totalMillis - millisUntilFinished); quartilesTracked < played; ) {
            TrackingEvent event = QUARTILES[quartilesTracked++];
            VastTracker.trackEvent(creative, mediaPlayer, event);
            trackingListener.onTrackingEvent(event);
        }
    }

    /** How many of the quartiles lie within the time played. */
    private int quartilesPlayed(long playedMillis) {
        // Integer division, capped at three: a total of 10000 ms with 7600 ms played gives 30400 /
        // 10000 = 3.
        return (int) Math.min(QUARTILES.length, playedMillis * 4 / totalMillis);
    }

    @Override
    public void onFinish() {
        this.millisRemaining = 0;
    }
}
