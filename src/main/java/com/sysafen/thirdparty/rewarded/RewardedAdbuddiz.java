/*
 * Wraps AdBuddiz rewarded video behind the RewardedAdSdk interface, tracking whether a video is
 * loaded with one flag. The constructor checks the enable metadata and the shared CommonAdbuddiz
 * setup, registers a delegate and starts the first fetch. The delegate's callbacks set or clear
 * the availability flag and forward each event to the base class, and both finishing outcomes
 * start the next fetch. showRewardedAd plays a video only after didFetch has reported one, and
 * otherwise starts a fetch and reports failure.
 */
package com.sysafen.thirdparty.rewarded;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.common.CommonAdbuddiz;

import fgl.com.purplebrain.adbuddiz.sdk.AdBuddiz;
import fgl.com.purplebrain.adbuddiz.sdk.AdBuddizRewardedVideoDelegate;
import fgl.com.purplebrain.adbuddiz.sdk.AdBuddizRewardedVideoError;

public class RewardedAdbuddiz extends RewardedAdSdk {
    /**
     * Set only after the delegate is registered; stays false if the constructor returns early or
     * throws before that point, and then every show request reports failure.
     */
    boolean m_isConfigured;
    /**
     * True from didFetch until the next show or didFail; written both by delegate callbacks and by
     * showRewardedAd.
     */
    boolean m_isRewardedAdAvailable;

    public RewardedAdbuddiz() {
        // All three conditions must hold, otherwise the object stays unconfigured and isAvailable
        // returns false for every placement.
        if (!RewardedAdSdk.getBooleanMetadata("fgl.adbuddiz.rewarded_enable")
                || CommonAdbuddiz.getInstance() == null
                || !CommonAdbuddiz.getInstance().isConfigured()) {
            logDebug("rewarded ads not configured");
            return;
        }

        try {
            // Used only for the first fetch below; the fetches in the callbacks ask for the
            // current foreground activity again.
            final Activity adActivity = Enhance.getForegroundActivity();

            AdBuddiz.RewardedVideo.setDelegate(new AdBuddizRewardedVideoDelegate() {
                @Override
                public void didFetch() {
                    logDebug("rewarded: didFetch");
                    m_isRewardedAdAvailable = true;
                    // One loaded video serves any placement, so readiness is reported for
                    // Placement.ANY.
                    onRewardedAdReady(Placement.ANY);
                }

                @Override
                public void didFail(AdBuddizRewardedVideoError adBuddizRewardedVideoError) {
                    logDebug("rewarded: didFail");
                    m_isRewardedAdAvailable = false;
                    onRewardedAdUnavailable(Placement.ANY);
                }

                @Override
                public void didComplete() {
                    logDebug("rewarded: didComplete");
                    // Amount 0 with type ITEM; the grant is reported before completion.
                    onRewardedAdGranted(0, RewardType.ITEM);
                    onRewardedAdCompleted();
                    logDebug("fetch next rewarded video");
                    // The next video is fetched right away, so a later show finds one ready. The
                    // availability flag, cleared when this video was shown, is set again by didFetch.
                    AdBuddiz.RewardedVideo.fetch(Enhance.getForegroundActivity());
                }

                @Override
                public void didNotComplete() {
                    logDebug("didNotComplete");
                    onRewardedAdCompleted();
                    logDebug("fetch next rewarded video");
                    AdBuddiz.RewardedVideo.fetch(Enhance.getForegroundActivity());
                }
            });

            logDebug("fetch rewarded video");
            // Set before the fetch call, so an exception from that fetch still leaves the object
            // configured and later show requests go through the fetch branch.
            m_isConfigured = true;

            AdBuddiz.RewardedVideo.fetch(adActivity);
        } catch (Exception e) {
            logDebug("exception initializing Adbuddiz rewarded ads: " + e.toString());
            e.printStackTrace();
        } catch (Error e) {
            logDebug("error initializing Adbuddiz rewarded ads: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAvailable(Placement placement) {
        return m_isConfigured && m_isRewardedAdAvailable;
    }

    @Override
    public void showRewardedAd(RewardCallback callbacks, Placement placement) {
        // Registered first so every event reported below, including failures, reaches this
        // caller's callbacks.
        initCallbacks(callbacks, placement);

        if (!m_isConfigured) {
            logDebug("not configured");
            onRewardedAdFailedToShow(placement);
        } else {
            try {
                final Activity adActivity = Enhance.getForegroundActivity();

                if (m_isRewardedAdAvailable) {
                    AdBuddiz.RewardedVideo.show(adActivity);
                    // Cleared right after showing, so a second call before the next didFetch takes
                    // the fetch branch instead of showing again.
                    m_isRewardedAdAvailable = false;
                    onRewardedAdShowing(placement);
                } else {
                    // Starts a load while reporting failure, so a later request may find a video
                    // ready.
                    AdBuddiz.RewardedVideo.fetch(adActivity);
                    logDebug("no rewarded ad is currently available");
                    onRewardedAdFailedToShow(placement);
                }
            } catch (Exception e) {
                logError("exception showing Adbuddiz rewarded ad: " + e.toString(), e);
                onRewardedAdFailedToShow(placement);
            } catch (Error e) {
                logError("error showing Adbuddiz rewarded ad: " + e.toString(), e);
                onRewardedAdFailedToShow(placement);
            }
        }
    }

    @Override
    public void forceHide() {
    }

    @Override
    public String getSdkName() {
        return "Adbuddiz";
    }

    @Override
    public String getSdkVersion() {
        // Returned when AdBuddiz.getVersion throws.
        String sdkVersion = "0.0.0";

        try {
            sdkVersion = AdBuddiz.getVersion();
        } catch (Exception e) {
            logVersionError("exception in AdBuddiz.getVersion: " + e.toString(), e);
        } catch (Error e) {
            logVersionError("error in AdBuddiz.getVersion: " + e.toString(), e);
        }

        return sdkVersion;
    }

    @Override
    public String getSdkId() {
        return "adbuddiz";
    }
}
