/*
 * Adapts Vungle interstitials to the InterstitialAdSdk interface through a listener registered on
 * CommonVungle, which must already be configured. The constructor registers the listener and, if
 * an ad is already playable, reports ready at once. The listener keeps m_isReady in step with
 * availability changes. m_isShowing is set just before playAd and limits the showing, click and
 * close notifications to plays this class started; closing clears it. showInterstitialAd needs a
 * foreground activity and m_isReady, and posts playAd to the UI thread.
 */
package com.sysafen.thirdparty.interstitial;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.thirdparty.common.CommonVungle;
import com.vungle.publisher.VunglePub;

public class InterstitialVungle extends InterstitialAdSdk
{
    boolean m_isConfigured;
    /**
     * Availability as last reported through the listener or the playable check; showInterstitialAd
     * refuses to play while false.
     */
    boolean m_isReady;
    /**
     * True from the moment this class starts a play until onAdClosed; events outside that window
     * are ignored.
     */
    boolean m_isShowing;
    
    public InterstitialVungle()
    {
        if (!InterstitialAdSdk.getBooleanMetadata("fgl.vungle.interstitials_enable") || 
            (null == CommonVungle.getInstance()) ||
            !CommonVungle.getInstance().isConfigured())
        {
            logDebug("interstitials not configured");
            return;
        }

        logDebug("interstitials: initialize");

        try
        {
            // The listener goes in before the playable check, and m_isConfigured is set only after
            // both succeed.
            CommonVungle.getInstance().setInterstitialsListener(getListener());
            // Covers an ad that is already playable when the listener is attached, reporting ready
            // without waiting for an availability change.
            if (CommonVungle.getInstance().isAdPlayable())
            {
                logDebug("interstitials: an ad is already cached");
                m_isReady = true;
                onInterstitialReady();
            }
            m_isConfigured = true;
            
            logDebug("interstitials: configured");
        }
        catch(Exception ex)
        {
            // Failures here are logged at debug level with a stack trace and leave the class
            // unconfigured.
            logDebug("exception initializing Vungle: " + ex.toString());
            ex.printStackTrace();
        }
        catch (Error er)
        {
            logDebug("error initializing Vungle: " + er.toString());
            er.printStackTrace();
        }
    }

    @Override
    public boolean showInterstitialAd()
    {
        return this.showInterstitialAd(null);
    }

    CommonVungle.Listener getListener()
    {
        return new CommonVungle.Listener()
        {
            @Override
            public void onAdAvailabilityChanged(boolean isAvailable)
            {
                logDebug("interstitial: onAdAvailabilityChanged, isAvailable: " + isAvailable);
                // Both directions are forwarded, so a true after a false reports ready again.
                if (isAvailable)
                {
                    m_isReady = true;
                    onInterstitialReady();
                }
                else
                {
                    m_isReady = false;
                    onInterstitialUnavailable();
                }
            }

            @Override
            public void onAdShowing()
            {
                // Guarded by m_isShowing so events from plays not started by showInterstitialAd
                // are not forwarded.
                if (m_isShowing)
                {
                    logDebug("interstitial: onAdShowing");
                    onInterstitialShowing();
                }
            }

            @Override
            public void onAdClicked()
            {
                if (m_isShowing)
                {
                    logDebug("interstitial: onAdClicked");
                    onInterstitialClicked();
                }
            }

            @Override
            public void onAdClosed()
            {
                if (m_isShowing)
                {
                    // Cleared before the completed notification, so a repeated close event reports
                    // completion only once.
                    m_isShowing = false;
                    
                    logDebug("interstitial: onAdClosed");
                    onInterstitialCompleted();
                }
            }
        };
    }

    @Override
    public boolean showInterstitialAd(String placement)
    {
        if (m_isConfigured)
        {
            try
            {
                final Activity adActivity = Enhance.getForegroundActivity();
                // A null activity or no ready ad both lead to onInterstitialFailedToShow and a
                // false result.
                if (null != adActivity && m_isReady)
                {
                    logDebug("interstitial: show");
                    adActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // Set before playAd so the showing and click callbacks of this
                                // play pass their guards.
                                m_isShowing = true;
                                VunglePub.getInstance().playAd();
                            }
                            catch (Exception ex)
                            {
                                logError("exception in VunglePub.playAd: " + ex.toString(), ex);
                            }
                            catch (Error er)
                            {
                                logError("error in VunglePub.playAd: " + er.toString(), er);
                            }
                        }
                    });
                    // True means the play was queued on the UI thread, not that it started;
                    // m_isReady is not cleared here and changes only through availability events.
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
                logError("exception showing Vungle ad: " + ex.toString(), ex);
                onInterstitialFailedToShow();
            }
            catch (Error er)
            {
                logError("error showing Vungle ad: " + er.toString(), er);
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
    public String getSdkName() { return "Vungle"; }
    
    public String getSdkVersion()
    {
        String sdkVersion = "0.0.0";
        try
        {
            // The version is a fixed string with its prefix stripped: removing the 12-character
            // "VungleDroid/" from "VungleDroid/4.1.0" gives "4.1.0".
            sdkVersion = "VungleDroid/4.1.0";
            String prefix = "VungleDroid/";
            if (sdkVersion.startsWith(prefix))
            {
                sdkVersion = sdkVersion.substring(prefix.length());
            }
        }
        catch(Exception ex)
        {
            logVersionError("exception getting version: " + ex.toString(), ex);
        }
        catch(Error er)
        {
            logVersionError("error getting version: " + er.toString(), er);
        }
        return sdkVersion;
    }

    public String getSdkId() { return "vungle"; }
    //END - TPS implementation
}
