/*
 * Serves InMobi interstitial ads as rewarded ads, using an ad unit ID read from metadata. The
 * constructor validates the enable flag, the shared CommonInMobi setup and the ID, and then calls
 * fetchAd. fetchAd builds a new InMobiInterstitial on the UI thread, with a listener that turns
 * InMobi events into base-class events. Each dismissal fetches again, and networkIsConnected
 * retries when no load is pending and no ad is ready. m_isStateKnown tells whether a load is still
 * pending. m_shownPlacement carries the placement from showRewardedAd to the listener.
 */
package com.sysafen.thirdparty.rewarded;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.common.CommonInMobi;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public class RewardedInMobi extends RewardedAdSdk {
    boolean m_isConfigured;
    /**
     * Placement of the latest show, read by onAdDisplayed and onUserLeftApplication, whose InMobi
     * callbacks carry no placement.
     */
    Placement m_shownPlacement;
    /**
     * Replaced on every fetch; readiness is read from it directly rather than kept in a flag.
     */
    InMobiInterstitial m_interstitial;
    long m_adUnitId;
    /**
     * False from just before a load starts until the listener reports success or failure; also
     * true when a fetch cannot start. networkIsConnected only fetches while this is true, so it
     * never starts a second load over a pending one.
     */
    boolean m_isStateKnown;

    public RewardedInMobi() {
        // A result of 0 is treated as not configured by the check below.
        long adUnitId = getLongMetadataFromPrefixedString("fgl.inmobi.rewarded_id");
        logDebug("ad unit ID is " + adUnitId);

        if (!RewardedAdSdk.getBooleanMetadata("fgl.inmobi.rewarded_enable")
                || CommonInMobi.getInstance() == null
                || !CommonInMobi.getInstance().isConfigured()
                || adUnitId == 0) {
            logDebug("rewarded ads not configured");
            return;
        }

        try {
            // Stored before fetchAd runs, because the UI-thread task reads it to build the
            // interstitial.
            m_adUnitId = adUnitId;

            m_isConfigured = true;

            fetchAd();
        } catch (Exception e) {
            logError("exception initializing InMobi rewarded ads: " + e.toString(), e);
        } catch (Error e) {
            logError("error initializing InMobi rewarded ads: " + e.toString(), e);
        }
    }

    @Override
    public boolean isAvailable(Placement placement) {
        try {
            return m_isConfigured && m_interstitial != null && m_interstitial.isReady();
        } catch (Exception e) {
            logError("exception in InMobiInterstitial.isReady: " + e.toString(), e);
            return false;
        } catch (Error e) {
            logError("error in InMobiInterstitial.isReady: " + e.toString(), e);
            return false;
        }
    }

    void fetchAd() {
        try {
            Activity activity = Enhance.getForegroundActivity();

            // With no activity nothing can be loaded. The state is marked known, so a later
            // networkIsConnected finds no interstitial and retries.
            if (activity == null) {
                logError("activity not defined");
                m_isStateKnown = true;
                onRewardedAdUnavailable(Placement.ANY);
                return;
            }

            // Creating and loading the interstitial happen on the UI thread, and the outcome
            // arrives later through the listener, not as a return value.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        logDebug("fetchAd");

                        final InMobiInterstitial.InterstitialAdListener listener = new InMobiInterstitial.InterstitialAdListener() {
                            @Override
                            public void onAdLoadSucceeded(InMobiInterstitial interstitial) {
                                logDebug("onAdLoadSucceeded");
                                m_isStateKnown = true;
                                onRewardedAdReady(Placement.ANY);
                            }

                            @Override
                            public void onAdLoadFailed(InMobiInterstitial interstitial, InMobiAdRequestStatus requestStatus) {
                                logDebug("onAdLoadFailed with error: " + requestStatus.getMessage() + " and status code: " + requestStatus.getStatusCode());
                                m_isStateKnown = true;
                                onRewardedAdUnavailable(Placement.ANY);
                            }

                            @Override
                            public void onAdDisplayed(InMobiInterstitial interstitial) {
                                logDebug("onAdDisplayed");
                                // Reports the placement stored by showRewardedAd before it posted
                                // the show.
                                onRewardedAdShowing(m_shownPlacement);
                            }

                            @Override
                            public void onUserLeftApplication(InMobiInterstitial interstitial) {
                                logDebug("onUserLeftApplication");
                                onRewardedAdClicked(m_shownPlacement);
                            }

                            @Override
                            public void onAdDismissed(InMobiInterstitial interstitial) {
                                logDebug("onAdDismissed");
                                onRewardedAdCompleted();
                                // Each dismissal loads a fresh interstitial into m_interstitial,
                                // so the next show uses a new ad.
                                fetchAd();
                            }

                            @Override
                            public void onAdInteraction(InMobiInterstitial interstitial, Map<Object, Object> params) {
                                logDebug("onInterstitialInteraction with params: " + params);
                            }

                            @Override
                            public void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards) {
                                logDebug("onIncentCompleted with rewards: " + rewards);

                                // Grants amount 0 of type ITEM no matter what the rewards map
                                // holds; the map is only logged.
                                onRewardedAdGranted(0, RewardType.ITEM);
                            }
                        };

                        // Cleared before creating the interstitial, so networkIsConnected waits
                        // for the listener to report this load.
                        m_isStateKnown = false;

                        m_interstitial = new InMobiInterstitial(Enhance.getForegroundActivity(), m_adUnitId, listener);

                        m_interstitial.load();
                    } catch (Exception e) {
                        logError("exception in doFetchInterstitial:" + e.toString());
                        m_isStateKnown = true;
                        onRewardedAdUnavailable(Placement.ANY);
                    } catch (Error e) {
                        logError("error in doFetchInterstitial:" + e.toString());
                        m_isStateKnown = true;
                        onRewardedAdUnavailable(Placement.ANY);
                    }
                }
            });
        } catch (Exception e) {
            logError("exception in doFetchInterstitial:" + e.toString());
            onRewardedAdUnavailable(Placement.ANY);
        } catch (Error e) {
            logError("error in doFetchInterstitial:" + e.toString());
            onRewardedAdUnavailable(Placement.ANY);
        }
    }

    @Override
    public void showRewardedAd(RewardCallback callbacks, Placement placement) {
        initCallbacks(callbacks, placement);

        if (!m_isConfigured) {
            logDebug("not configured");
            onRewardedAdFailedToShow(placement);
        } else {
            try {
                Activity activity = Enhance.getForegroundActivity();

                // Readiness is queried directly. When no ad is ready, this method starts no fetch;
                // reloading is left to dismissal and networkIsConnected.
                if (m_interstitial == null || !m_interstitial.isReady()) {
                    logDebug("no rewarded ad is currently available");
                    onRewardedAdFailedToShow(placement);
                } else {
                    logDebug("show");
                    // Must be set before the show is posted, because onAdDisplayed reads it.
                    m_shownPlacement = placement;

                    // onRewardedAdShowing is not called here. It fires later from onAdDisplayed,
                    // once InMobi has actually displayed the ad.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_interstitial.show();
                        }
                    });
                }
            } catch (Exception e) {
                logError("exception showing InMobi rewarded ad: " + e.toString(), e);
                onRewardedAdFailedToShow(placement);
            } catch (Error e) {
                logError("error showing InMobi rewarded ad: " + e.toString(), e);
                onRewardedAdFailedToShow(placement);
            }
        }
    }

    @Override
    public void forceHide() {
    }

    @Override
    public String getSdkName() {
        return "InMobi";
    }

    @Override
    public String getSdkVersion() {
        // Returned when InMobiSdk.getVersion throws.
        String sdkVersion = "0.0.0";

        try {
            sdkVersion = InMobiSdk.getVersion();
        } catch (Exception e) {
            logVersionError("exception in InMobiSdk.getVersion: " + e.toString(), e);
        } catch (Error e) {
            logVersionError("error in InMobiSdk.getVersion: " + e.toString(), e);
        }

        return sdkVersion;
    }

    @Override
    public String getSdkId() {
        return "inmobi";
    }

    @Override
    public void networkIsConnected() {
        // Example: the last load failed, so the state is known and the interstitial is not ready,
        // and a reconnect starts a new fetch. While a load is pending (state unknown) or an ad is
        // ready, a reconnect does nothing.
        if (m_isConfigured && m_isStateKnown && (m_interstitial == null || !m_interstitial.isReady())) {
            logDebug("networkIsConnected: load rewarded ad");
            fetchAd();
        }
    }
}
