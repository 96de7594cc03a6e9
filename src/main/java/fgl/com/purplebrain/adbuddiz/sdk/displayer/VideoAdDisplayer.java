/*
 * Drives one video ad shown as an overlay on an activity. show lays out a black frame with a video
 * surface, a call-to-action and a hidden close button, then prepares a MediaPlayer asynchronously;
 * playback start reveals the close button, and that button ends the ad through closeAd. onStop
 * releases the player but keeps its position in savedState, so a later show resumes there, while
 * closeAd discards the position. Subclasses supply the media and creative and react through the
 * abstract and overridable hooks.
 */
package fgl.com.purplebrain.adbuddiz.sdk.displayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import fgl.com.purplebrain.adbuddiz.sdk.ad.Ad;
import fgl.com.purplebrain.adbuddiz.sdk.model.Orientation;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.Creative;
import fgl.com.purplebrain.adbuddiz.sdk.util.SdkLogger;
import fgl.com.purplebrain.adbuddiz.sdk.vast.error.VastException;
import fgl.com.purplebrain.adbuddiz.sdk.vast.model.tracking.TrackingEvent;

import java.util.Arrays;

/**
 * Plays a video ad over an activity: the video, a call-to-action and a close button that shows
 * once the video plays. Subclasses hear the playback through the hooks below.
 */
public abstract class VideoAdDisplayer {
    private static final String TAG = "VideoAdDisplayer";

    /** Key of the play position (ms) in savedState. */
    public static final String POSITION = "position";

    public interface TrackingListener {
        void onTrackingEvent(TrackingEvent event);
    }

    public interface ErrorListener {
        void onError(VastException exception);
    }

    /** The close button, hidden until the video plays. */
    public static class CloseButton extends Button {
        public CloseButton(Context context) {
            super(context);
            setText("Close");
            setTextColor(Color.BLACK);
            setBackgroundColor(Color.WHITE);
            // GONE takes no layout space until onVideoShown makes the button visible; isHidden is
            // true for both GONE and INVISIBLE.
            setVisibility(View.GONE);
        }

        public boolean isHidden() {
            return getVisibility() != View.VISIBLE;
        }
    }

    protected MediaPlayer mediaPlayer;
    protected Activity activity;
    protected Ad ad;
    /** Where a re-shown displayer resumes from; null for a first show. */
    protected Bundle savedState;
    protected boolean completed;
    protected CloseButton closeButton;
    protected TrackingListener trackingListener;
    protected ErrorListener errorListener;

    private FrameLayout root;
    private boolean showing;
    /**
     * Set and cleared by subclasses through onClickStart and onClickEnd; while set, isClickEnabled
     * is false.
     */
    private boolean clicking;

    /**
     * Shows the ad over the activity and plays its media; after onStop, shows it again from where
     * it stopped.
     */
    public void show(Activity activity, Ad ad, TrackingListener trackingListener, ErrorListener errorListener) {
        this.activity = activity;
        this.ad = ad;
        this.trackingListener = trackingListener;
        this.errorListener = errorListener;
        // Detaches the overlay of an earlier show, if still attached, so a repeated show does not
        // stack two overlays.
        removeViews();

        root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surface = new SurfaceView(activity);
        root.addView(surface);
        Button cta = new Button(activity);
        cta.setText("Learn more");
        cta.setTextColor(Color.WHITE);
        cta.setBackgroundColor(Color.rgb(25, 118, 210));
        cta.setOnClickListener(this::onAdClicked);
        root.addView(cta, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        closeButton = new CloseButton(activity);
        // onSkipOrClose runs before closeAd, so the hook still sees the player and savedState as
        // they were before the reset.
        closeButton.setOnClickListener(v -> {
            onSkipOrClose();
            closeAd();
        });
        root.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;

        // Kept in a final local so the listeners below act on this show's player even after
        // mediaPlayer is cleared or replaced.
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(activity, getMediaUri());
            Log.d(TAG, "media " + getMediaId() + ", durations " + Arrays.toString(getTrackingUrls()));
            surface.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // The player can render only once the surface exists, which happens after the
                    // overlay is attached.
                    player.setDisplay(holder);
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
            // Example: after onStop at 12500 ms, savedState holds 12500, so the prepared player
            // seeks there and onVideoShown gets true; on a first show savedState is null, playback
            // starts at 0 and it gets false.
            player.setOnPreparedListener(mp -> {
                prepareTimer();
                if (savedState != null) {
                    mp.seekTo(savedState.getInt(POSITION, 0));
                }
                mp.start();
                onVideoShown(savedState != null);
            });
            player.setOnCompletionListener(mp -> {
                completed = true;
                onVideoCompleted();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                onPlaybackError(mp, what, extra);
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener and completed stays false.
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            // A throw from getMediaUri, setDataSource or prepareAsync lands here; the overlay
            // stays up and onPlaybackFailed decides what follows.
            SdkLogger.logError("VideoAdDisplayer.show()", e);
            onPlaybackFailed(player);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isClickEnabled() {
        return showing && !clicking;
    }

    protected void onClickStart() {
        clicking = true;
    }

    protected void onClickEnd() {
        clicking = false;
    }

    /** Stops playback and takes the ad off the screen. */
    public void closeAd() {
        // onStop must run before savedState is cleared, since it writes a fresh savedState
        // whenever a player exists; this order leaves no saved position, so the next show starts
        // from the beginning.
        onStop();
        savedState = null;
        removeViews();
        showing = false;
        onReset();
    }

    /** Stops playback, keeping the play position in savedState. */
    public void onStop() {
        // With no player, as after an earlier stop or close, nothing changes, so a second onStop
        // keeps the position saved by the first.
        if (mediaPlayer != null) {
            savedState = new Bundle();
            savedState.putInt(POSITION, mediaPlayer.getCurrentPosition());
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    protected Orientation getOrientation() {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LAND : Orientation.PORT;
    }

    /** The video plays: the close button may be used. */
    protected void onVideoShown(boolean resumed) {
        closeButton.setVisibility(View.VISIBLE);
    }

    /** Called once the media is prepared, before it starts. */
    protected void prepareTimer() {
    }

    /** The close button was tapped; the ad closes afterwards. */
    protected void onSkipOrClose() {
        Log.d(TAG, "closed by the user");
    }

    private void removeViews() {
        if (root != null && root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    protected abstract void onPlaybackError(MediaPlayer mediaPlayer, int what, int extra);

    protected abstract void onPlaybackFailed(MediaPlayer mediaPlayer);

    protected abstract void onAdClicked(View ctaView);

    protected abstract void onVideoCompleted();

    protected abstract Creative getCreative();

    protected abstract Uri getMediaUri();

    protected abstract String getMediaId();

    protected abstract String[] getTrackingUrls();

    public abstract void onReset();
}
