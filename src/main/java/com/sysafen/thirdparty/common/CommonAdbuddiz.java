/*
 * Sets up the AdBuddiz SDK once and records whether that worked, so the interstitial class can
 * check it before using the SDK. The first constructor call registers itself as the shared
 * instance. Then, if interstitials or rewarded ads are enabled in metadata and a publisher key
 * exists, it sets the log level and the key; any exception or error leaves it unconfigured.
 */
package com.sysafen.thirdparty.common;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;

import fgl.com.purplebrain.adbuddiz.sdk.AdBuddiz;
import fgl.com.purplebrain.adbuddiz.sdk.AdBuddizLogLevel;

public class CommonAdbuddiz extends CommonSdk
{
    /**
     * Shared instance read by InterstitialAdbuddiz; null until the first constructor call.
     */
    static CommonAdbuddiz m_instance = null;
    
    public static CommonAdbuddiz getInstance() { return m_instance; };
    
    boolean m_configured;

    public CommonAdbuddiz()
    {
        // Only the first construction does any work; later objects stay unconfigured and are never
        // returned by getInstance.
        if (null != m_instance)
        {
            return;
        }
        
        String publisherKey = Enhance.getStringMetadata("fgl.adbuddiz.publisher_key");
        
        // Set before the enable check, so a first instance that ends up unconfigured still becomes
        // the shared one.
        m_instance = this;

        if (((InterstitialAdSdk.getBooleanMetadata("fgl.adbuddiz.interstitials_enable")) ||
             (RewardedAdSdk.getBooleanMetadata("fgl.adbuddiz.rewarded_enable"))) &&
            (null != publisherKey))
        {
            try
            {
                logDebug("initialize SDK");

                AdBuddiz.setLogLevel(AdBuddizLogLevel.Info);
                AdBuddiz.setPublisherKey(publisherKey);
                
                // Reached only when both SDK calls return normally.
                m_configured = true;
            }
            catch(Exception ex)
            {
                logError("exception initializing Adbuddiz: " + ex.toString(), ex);
            }
            catch(Error er)
            {
                logError("error initializing Adbuddiz: " + er.toString(), er);
            }
        }
        else
        {
            logDebug("not configured");
        }
    }

    public boolean isConfigured() { return m_configured; }

    //BEGIN - TPS implementation
    public String getSdkName() { return "Adbuddiz"; }
    
    public String getSdkVersion()
    {
        // Fallback returned when the SDK version call throws.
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
