/*
 * Plays a VAST video creative on top of the shared video displayer and reports its tracking events
 * and errors. getCreative finds the media creative once and keeps it, and the URI, click and
 * tracking code read it from there. prepareTimer builds a TrackingTimer from the media player and
 * saved state, onVideoShown starts it, and onVideoCompleted and onStop cancel it. Each tracking
 * event goes both to VastTracker and to trackingListener.
 */
package fgl.com.purplebrain.adbuddiz.sdk.displayer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SoundEffectConstants;
import android.view.View;

import fgl.com.purplebrain.adbuddiz.sdk.AdBuddiz;
import fgl.com.purplebrain.adbuddiz.sdk.config.ConfigManager;
import fgl.com.purplebrain.adbuddiz.sdk.model.AdConfig;
import fgl.com.purplebrain.adbuddiz.sdk.ad.RtbAd;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.Creative;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.CreativeType;
import fgl.com.purplebrain.adbuddiz.sdk.util.CreativeCache;
import fgl.com.purplebrain.adbuddiz.sdk.util.CreativeFinder;
import fgl.com.purplebrain.adbuddiz.sdk.util.SdkLogger;
import fgl.com.purplebrain.adbuddiz.sdk.util.offset.OffsetResolver;
import fgl.com.purplebrain.adbuddiz.sdk.util.offset.SkipOffsetParser;
import fgl.com.purplebrain.adbuddiz.sdk.vast.TrackingTimer;
import fgl.com.purplebrain.adbuddiz.sdk.vast.VastTracker;
import fgl.com.purplebrain.adbuddiz.sdk.vast.VastUtils;
import fgl.com.purplebrain.adbuddiz.sdk.vast.error.VastErrorCode;
import fgl.com.purplebrain.adbuddiz.sdk.vast.error.VastException;
import fgl.com.purplebrain.adbuddiz.sdk.vast.model.tracking.TrackingEvent;

@SuppressLint("NewApi")
public final class VastVideoDisplayer extends VideoAdDisplayer {

	/**
	 * Set by getCreative; methods that read this field directly see it only after getCreative has
	 * run.
	 */
	private Creative creative = null;
	/**
	 * Stays null when there is no media player, playback has already completed, or the timer could
	 * not be built, so callers check for null.
	 */
	private TrackingTimer trackingTimer = null;
	
	@Override
	protected final void onPlaybackError(MediaPlayer mediaPlayer, int what, int extra) {
		AdConfig config = ConfigManager.getInstance().getConfig();
		boolean canErrOut = true;
		if (trackingTimer != null) {
			// Example: totalMillis 30000 and mediaErrorThreshold 0.1 give 3000, so an error with
			// less than 3000 ms left is not reported.
			if (trackingTimer.millisRemaining < (trackingTimer.totalMillis * config.mediaErrorThreshold)) {
				canErrOut = false;
			}
		}
		if (canErrOut) {
			VastTracker.reportError(creative, mediaPlayer, VastErrorCode.PROBLEM_DISPLAYING_MEDIA_FILE);
		}
	}

	@Override
	protected final void onPlaybackFailed(MediaPlayer mediaPlayer) {
		// Unlike onPlaybackError, a failure is reported whatever time remains.
		VastTracker.reportError(creative, mediaPlayer, VastErrorCode.PROBLEM_DISPLAYING_MEDIA_FILE);
	}

	@Override
	protected final void onAdClicked(View ctaView) {
		ctaView.playSoundEffect(SoundEffectConstants.CLICK);
		// The click sound plays even when the click is then ignored.
		if (isShowing() && isClickEnabled()) {
			onClickStart();

			VastTracker.trackUrls("Click", this.creative.getValues("ct"), creative,
					mediaPlayer != null ? Integer.valueOf(mediaPlayer.getCurrentPosition()) : null);
			// Any failure to parse or open the click-through URI is swallowed, so onClickEnd still
			// runs.
			try {
				Uri ctaUri = Uri.parse(getCreative().getValue("c"));
				Intent intent = new Intent(Intent.ACTION_VIEW, ctaUri);
				activity.startActivity(intent);
			} catch (Exception ex) {}

			onClickEnd();
		}
	}

	@Override
	protected final void onVideoCompleted() {
		trackingTimer.cancel();
		// Ticking at zero after cancelling lets the timer handle the end position once without
		// further scheduled ticks.
		trackingTimer.onTick(0);
		VastTracker.trackEvent(getCreative(), mediaPlayer, TrackingEvent.complete);
		trackingListener.onTrackingEvent(TrackingEvent.complete);

		// With no click-through URI there is nothing left to act on, so the ad closes itself;
		// otherwise it stays open for the click.
		if (getCreative().getValue("c") == null) {
			closeAd();
		}
	}
	
	@Override
	protected final void onVideoShown(boolean resumed) {
		super.onVideoShown(resumed);
		
		// Runs on resumes too, so tracking continues after the displayer is restored.
		if (!completed) {
			trackingTimer.start();
		}
		
		// Call Impression and View tracking url
		if (savedState == null && !completed) {
			// A null savedState marks a fresh showing, so a resume does not resend impression,
			// creativeView or start.
			String[] urls = creative.getValues("i");
			VastTracker.trackUrls("Impression", urls, creative, null);
			VastTracker.trackEvent(creative, mediaPlayer, TrackingEvent.creativeView);
			trackingListener.onTrackingEvent(TrackingEvent.creativeView);
			VastTracker.trackEvent(creative, mediaPlayer, TrackingEvent.start);
			trackingListener.onTrackingEvent(TrackingEvent.start);
		}
	}
	
	@Override
	protected final void prepareTimer() {
		super.prepareTimer();
		
		// No timer is built once playback has completed or when there is no player.
		if (!completed && mediaPlayer != null) {
    		try {
				trackingTimer = new TrackingTimer(getCreative(), mediaPlayer, savedState, trackingListener);
			} catch (VastException timerException) {
				SdkLogger.logError("ABVASTAdDisplayer.prepareTimerForTrackingEvent()", timerException);
				// The exception's own code goes to the VAST error report, and the exception itself
				// goes to errorListener.
				VastTracker.reportError(creative, mediaPlayer, timerException.errorCode);
				errorListener.onError(timerException);
			}
    	}
	}

	@Override
	protected final Creative getCreative() {
		if (creative == null) {
			// The lookup uses the orientation at first call; later orientation changes keep the
			// same creative.
			creative = CreativeFinder.find(ad, CreativeType.MEDIA, getOrientation());
		}
		return creative;
	}
	
	@Override
	protected final Uri getMediaUri() {
		Creative creative = getCreative();
		
		Uri videoUri;
		// A cached creative plays from its local file path; otherwise it streams from its media
		// URL.
		if (creative.isCached()) {
			videoUri = Uri.parse("file://" + CreativeCache.getLocalPath(AdBuddiz.getContext(), creative));
		} else {
			videoUri = Uri.parse(creative.getMediaUrl());
		}
		
		return videoUri;
	}

	@Override
	protected final String getMediaId() {
		return ((RtbAd)ad).width;
	}

	@Override
	protected final String[] getTrackingUrls() {
		return VastUtils.getDurations(((RtbAd)ad), creative);
	}
	
	@Override
	protected final void onSkipOrClose() {
		super.onSkipOrClose();
		
		// Skip or close events are sent only while the close button is visible.
		boolean showSkip = closeButton != null && !closeButton.isHidden();
		
		if (showSkip) {
			// A skip is reported only when playback has passed the creative's skip offset
			boolean notFollowedThroughByUser = creative.getValue("so") != null
					&& mediaPlayer.isPlaying()
					&& mediaPlayer.getCurrentPosition() > OffsetResolver.toMillis(
							SkipOffsetParser.parse(creative),
							VastUtils.getDurations(((RtbAd)ad), creative));
			// Otherwise, with no "so" value, a paused player or a position not past the offset,
			// closeLinear is sent instead.
			if (notFollowedThroughByUser) {
				VastTracker.trackEvent(creative, mediaPlayer, TrackingEvent.skip);
				trackingListener.onTrackingEvent(TrackingEvent.skip);
			} else {
				VastTracker.trackEvent(creative, mediaPlayer, TrackingEvent.closeLinear);
				trackingListener.onTrackingEvent(TrackingEvent.closeLinear);
			}
		}
	}
	
	@Override
	public final void onReset() {}
	
	@Override
	public final void onStop() {
		super.onStop();
		// The timer may never have been built, so cancelling it needs this guard.
		if (trackingTimer != null) {
			trackingTimer.cancel();
		}
	}
	
}
