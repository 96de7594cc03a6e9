package fgl.com.purplebrain.adbuddiz.sdk.vast;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;

import fgl.com.purplebrain.adbuddiz.sdk.displayer.VideoAdDisplayer;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.Creative;
import fgl.com.purplebrain.adbuddiz.sdk.util.offset.OffsetResolver;
import fgl.com.purplebrain.adbuddiz.sdk.vast.error.VastErrorCode;
import fgl.com.purplebrain.adbuddiz.sdk.vast.error.VastException;

/**
 * Counts a video down from its duration: the media's, else the creative's first. A saved state
 * restores the time already played.
 */
public class TrackingTimer extends CountDownTimer {
    private static final long TICK_MILLIS = 250;

    public final long totalMillis;
    public long millisRemaining;

    public TrackingTimer(Creative creative, MediaPlayer mediaPlayer, Bundle savedState,
            VideoAdDisplayer.TrackingListener trackingListener) throws VastException {
        this(durationOf(creative, mediaPlayer),
                savedState == null ? 0 : savedState.getInt(VideoAdDisplayer.POSITION, 0));
    }

    private TrackingTimer(long totalMillis, long playedMillis) {
        super(Math.max(0, totalMillis - playedMillis), TICK_MILLIS);
        this.totalMillis = totalMillis;
        this.millisRemaining = Math.max(0, totalMillis - playedMillis);
    }

    private static long durationOf(Creative creative, MediaPlayer mediaPlayer) throws VastException {
        long duration = mediaPlayer.getDuration();
        for (String creativeDuration : VastUtils.getDurations(null, creative)) {
            if (duration <= 0) {
                duration = OffsetResolver.timeToMillis(creativeDuration);
            }
        }
        if (duration <= 0) {
            throw new VastException(VastErrorCode.PROBLEM_DISPLAYING_MEDIA_FILE, "the video's duration is unknown");
        }
        return duration;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.millisRemaining = millisUntilFinished;
    }

    @Override
    public void onFinish() {
        this.millisRemaining = 0;
    }
}
