/*
 * Adapts InMobi interstitials to the InterstitialAdSdk interface, keeping one InMobiInterstitial
 * that is loaded ahead of time and replaced after each dismissal. The constructor needs
 * interstitials enabled, a configured CommonInMobi and a non-zero ad unit ID, then starts the
 * first load. fetchAd builds a fresh listener and interstitial on the UI thread; the listener maps
 * SDK events to the base-class notifications and calls fetchAd again once an ad is dismissed.
 * m_isStateKnown marks whether the last load has finished either way, which networkIsConnected
 * uses to retry a failed load without starting another while one is pending.
 */
package com.sysafen.thirdparty.interstitial;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.thirdparty.common.CommonInMobi;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public class InterstitialInMobi extends InterstitialAdSdk
{
    boolean m_isConfigured;
    /**
     * False while a load is pending; true after load success, load failure, or a failed attempt to
     * start loading.
     */
    boolean m_isStateKnown;
    /**
     * Replaced on each fetchAd; null until the first posted runnable creates it.
     */
    InMobiInterstitial m_interstitial;
    long m_adUnitId;

    public InterstitialInMobi()
    {
        // A result of 0 is treated as no ID and disables this class.
        long adUnitId = getLongMetadataFromPrefixedString("fgl.inmobi.interstitial_id");
    
        if (!InterstitialAdSdk.getBooleanMetadata("fgl.inmobi.interstitials_enable") ||
            null == CommonInMobi.getInstance() ||
            !CommonInMobi.getInstance().isConfigured() ||
            0 == adUnitId)
        {
            logDebug("interstitials not configured");
            return;
        }
        
        try
        {
            // Stored in the field because the runnable posted by fetchAd reads the field, not this
            // local.
            m_adUnitId = adUnitId;
        
            // Marked configured before the first fetchAd, which starts loading right away.
            m_isConfigured = true;

            //
            // Start loading interstitials.
            //
            fetchAd();
       }
        catch(Exception ex)
        {
            logError("exception initializing InMobi interstitials: " + ex.toString(), ex);
        }
        catch (Error er)
        {
            logError("error initializing InMobi interstitials: " + er.toString(), er);
        }
    }

    void fetchAd()
    {
        try
        {
            // The interstitial is created and loaded inside a runnable posted to the foreground
            // activity's UI thread, so fetchAd returns before loading begins.
            Activity adActivity = Enhance.getForegroundActivity();
            if (null != adActivity)
            {
                adActivity.runOnUiThread(new Runnable() 
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            logDebug("fetchAd");

                            // A new listener is built for each load; as an inner class its
                            // callbacks update this object's fields directly.
                            InMobiInterstitial.InterstitialAdListener listener = new InMobiInterstitial.InterstitialAdListener()
                            {
                                @Override
                                public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial)
                                {
                                    // Called when the interstitial is fetched from the server.
                                    logDebug("onAdLoadSucceeded");
                                    m_isStateKnown = true;
                                    onInterstitialReady();
                                }

                                @Override
                                public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus)
                                {
                                    // Called when an error happens while fetching interstitial from the server.
                                    logDebug("onAdLoadFailed with error: " + inMobiAdRequestStatus.getMessage() + " and status code: " + inMobiAdRequestStatus.getStatusCode());
                                    // A failed load ends the pending state, letting
                                    // networkIsConnected start a retry later.
                                    m_isStateKnown = true;
                                    onInterstitialUnavailable();
                                }

                                @Override
                                public void onAdDisplayed(InMobiInterstitial inMobiInterstitial)
                                {
                                    // Called when an ad has been displayed.
                                    logDebug("onAdDisplayed");
                                    onInterstitialShowing();
                                }

                                @Override
                                public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial)
                                {
                                    // Called when the user is being taken out of the host App.
                                    logDebug("onUserLeftApplication");
                                    // Leaving the app is the only event mapped to a click.
                                    onInterstitialClicked();
                                }

                                @Override
                                public void onAdDismissed(InMobiInterstitial inMobiInterstitial)
                                {
                                    // Called when the ad closed and now must be replaced.
                                    logDebug("onAdDismissed");
                                    // Completion is reported before the replacement load starts,
                                    // and each dismissal creates a new interstitial and listener.
                                    onInterstitialCompleted();
                                    
                                    // Load another.
                                    fetchAd();
                                }

                                @Override
                                public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map)
                                {
                                    // Interaction and reward events are only logged; the base
                                    // class is not notified.
                                    logDebug("onInterstitialInteraction with params: " + map);
                                }

                                @Override
                                public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map)
                                {
                                    logDebug("onIncentCompleted with rewards: " + map);
                                }
                            };

                            // Cleared before the new load; set again by the load success or failure
                            // callbacks, or when the load cannot be started.
                            m_isStateKnown = false;
                            // Uses the activity in the foreground when the runnable runs, which
                            // may differ from the one whose UI thread was used to post it.
                            m_interstitial = new InMobiInterstitial(Enhance.getForegroundActivity(), m_adUnitId, listener);
                            m_interstitial.load();
                        }
                        catch (Exception e)
                        {
                            // If creating or starting the load throws, the state is marked known
                            // so a later network change can retry.
                            logError("exception in doFetchInterstitial:" + e.toString());
                            m_isStateKnown = true;
                            onInterstitialUnavailable();
                        }
                        catch (Error er)
                        {
                            logError("error in doFetchInterstitial:" + er.toString());
                            m_isStateKnown = true;
                            onInterstitialUnavailable();
                        }
                    }
                });
            }
            else
            {
                // With no activity there is no UI thread to post to; the state is marked known so
                // networkIsConnected may retry.
                logError("activity not defined");
                m_isStateKnown = true;
                onInterstitialUnavailable();
            }
        }
        catch (Exception e)
        {
            logError("exception in doFetchInterstitial:" + e.toString());
            onInterstitialUnavailable();
        }
        catch (Error er)
        {
            logError("error in doFetchInterstitial:" + er.toString());
            onInterstitialUnavailable();
        }
    }

    @Override
    public boolean showInterstitialAd()
    {
        return this.showInterstitialAd(null);
    }

    @Override
    public boolean showInterstitialAd(String placement)
    {
        if (m_isConfigured)
        {
            final Activity adActivity = Enhance.getForegroundActivity();
            try
            {
                // Readiness is checked on the calling thread while show is posted to the UI
                // thread; true means the show was queued, and the showing notification comes later
                // from the listener.
                if ((null != m_interstitial) && m_interstitial.isReady())
                {
                    logDebug("show");
                    adActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            m_interstitial.show();
                        }
                    });
                    return true;
                }
                else
                {
                    logDebug("no ad is currently ready");
                    onInterstitialFailedToShow();
                }
            }
            catch(Exception ex)
            {
                logError("exception showing InMobi ad: " + ex.toString(), ex);
                onInterstitialFailedToShow();
            }
            catch (Error er)
            {
                logError("error showing InMobi ad: " + er.toString(), er);
                onInterstitialFailedToShow();
            }
        }
        else
        {
            logDebug("not configured");
            onInterstitialFailedToShow();
        }
        return false;
    }
    
    @Override
    public void forceHide()
    {
    }

    //BEGIN - TPS implementation
    public String getSdkName() { return "InMobi"; }
    
    public String getSdkVersion()
    {
        String sdkVersion = "0.0.0";
        try
        {
            // Same fallback as CommonInMobi: "0.0.0" stays if this call throws.
            sdkVersion = InMobiSdk.getVersion();
        }
        catch(Exception ex)
        {
            logVersionError("exception in InMobiSdk.getVersion: " + ex.toString(), ex);
        }
        catch(Error er)
        {
            logVersionError("error in InMobiSdk.getVersion: " + er.toString(), er);
        }
        return sdkVersion;
    }

    public String getSdkId() { return "inmobi"; }
    //END - TPS implementation
    
    @Override
    public void networkIsConnected()
    {
        // Retries only when configured, the last load has finished and no ready ad exists.
        // Example: after onAdLoadFailed, m_isStateKnown is true and isReady is false, so a
        // reconnect calls fetchAd; while a load is still pending, m_isStateKnown is false and the
        // call returns.
        if (!m_isConfigured || !m_isStateKnown || ((null != m_interstitial) && m_interstitial.isReady()))
        {
            return;
        }
        
        logDebug("networkIsConnected: load interstitial ad");

        fetchAd();
    }
}
