/*
 * Adapts the AdBuddiz SDK to the InterstitialAdSdk interface. The constructor proceeds only when
 * interstitials are enabled and CommonAdbuddiz has already configured the SDK, so CommonAdbuddiz
 * must be constructed first. It starts ad caching and installs a delegate that turns SDK events
 * into the base class's ready, unavailable, showing, completed and clicked notifications.
 * showInterstitialAd asks the SDK whether an ad is ready and either shows it or reports a failure
 * to show. There is no reload logic here; caching is left to the SDK after the initial cacheAds
 * call.
 */
package com.sysafen.thirdparty.interstitial;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.thirdparty.common.CommonAdbuddiz;

import fgl.com.purplebrain.adbuddiz.sdk.AdBuddiz;
import fgl.com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import fgl.com.purplebrain.adbuddiz.sdk.AdBuddizError;

public class InterstitialAdbuddiz extends InterstitialAdSdk
{
    /**
     * True only once caching started and the delegate was installed without throwing;
     * showInterstitialAd reports failure while false.
     */
    boolean m_isConfigured;
    
    public InterstitialAdbuddiz()
    {
        if (!InterstitialAdSdk.getBooleanMetadata("fgl.adbuddiz.interstitials_enable") ||
            null == CommonAdbuddiz.getInstance() ||
            !CommonAdbuddiz.getInstance().isConfigured())
        {
            logDebug("interstitials not configured");
            return;
        }
        
        try
        {
            Activity adActivity = Enhance.getForegroundActivity();
            
            AdBuddiz.cacheAds(adActivity);

            // The delegate is set through a static SDK call; each callback only logs and forwards
            // to the matching base-class notification.
            AdBuddiz.setDelegate(new AdBuddizDelegate()
            {
                @Override
                public void didCacheAd()
                {
                    // A new ad is ready to be presented.
                    logDebug("interstitial: didCacheAd");
                    onInterstitialReady();
                }

                @Override
                public void didFailToShowAd(AdBuddizError error)
                {
                    logDebug("interstitial: didFailToShowAd with errorCode: " + error);
                    // A failed show is reported as the ad being unavailable rather than as a
                    // failure to show.
                    onInterstitialUnavailable();
                }

                @Override
                public void didShowAd()
                {
                    logDebug("interstitial: didShowAd");
                    onInterstitialShowing();
                }

                @Override
                public void didHideAd()
                {
                    logDebug("interstitial: didHideAd");
                    onInterstitialCompleted();
                }
                @Override
                public void didClick()
                {
                    logDebug("interstitial: didClick");
                    onInterstitialClicked();
                }
            });

            m_isConfigured = true;
        }
        catch(Exception ex)
        {
            logError("exception initializing AdBuddiz interstitials: " + ex.toString(), ex);
        }
        catch (Error er)
        {
            logError("error initializing AdBuddiz interstitials: " + er.toString(), er);
        }
    }

    @Override
    public boolean showInterstitialAd()
    {
        // The placement is never used by this class, so both overloads behave the same.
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
                // A ready ad is shown and true is returned; otherwise, or if the SDK throws,
                // onInterstitialFailedToShow fires and the method falls through to return false.
                if (AdBuddiz.isReadyToShowAd(adActivity))
                {
                    logDebug("show");
                    AdBuddiz.showAd(adActivity);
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
                logError("exception showing Adbuddiz ad: " + ex.toString(), ex);
                onInterstitialFailedToShow();
            }
            catch (Error er)
            {
                logError("error showing Adbuddiz ad: " + er.toString(), er);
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
    public String getSdkName() { return "Adbuddiz"; }
    
    /**
     * Returns the SDK's own version string, or "0.0.0" if the lookup throws.
     */
    public String getSdkVersion()
    {
        String sdkVersion = "0.0.0";
        try
        {
            sdkVersion = AdBuddiz.getVersion();
        }
        catch(Exception ex)
        {
            logVersionError("exception in AdBuddiz.getVersion: " + ex.toString(), ex);
        }
        catch(Error er)
        {
            logVersionError("error in AdBuddiz.getVersion: " + er.toString(), er);
        }
        return sdkVersion;
    }

    public String getSdkId() { return "adbuddiz"; }
    //END - TPS implementation
}
