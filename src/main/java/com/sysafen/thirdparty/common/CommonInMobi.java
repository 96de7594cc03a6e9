/*
 * Initializes the InMobi SDK once with the account ID from metadata and records the outcome for
 * the ad classes that depend on it. The first constructor call registers itself as the shared
 * instance. Only when interstitials or rewarded ads are enabled and an account ID is present does
 * it call InMobiSdk.init with the current foreground activity. Exceptions and errors are logged
 * and leave the flag false.
 */
package com.sysafen.thirdparty.common;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.inmobi.sdk.InMobiSdk;

public class CommonInMobi extends CommonSdk
{
    static CommonInMobi m_instance = null;
    
    public static CommonInMobi getInstance() { return m_instance; };
    
    boolean m_configured;

    public CommonInMobi()
    {
        if (null != m_instance)
        {
            return;
        }
    
        // Read before the instance is registered; a null ID takes the not-configured branch.
        String accountId = Enhance.getStringMetadata("fgl.inmobi.account_id");
        
        // Registered regardless of the outcome below, so later constructions return at once.
        m_instance = this;
        
        if (((InterstitialAdSdk.getBooleanMetadata("fgl.inmobi.interstitials_enable")) ||
             (RewardedAdSdk.getBooleanMetadata("fgl.inmobi.rewarded_enable"))) &&
            (null != accountId))
        {
            try
            {
                logDebug("initialize SDK");

                // Uses whatever activity is in the foreground at construction time.
                InMobiSdk.init(Enhance.getForegroundActivity(), accountId);
                
                // Set only after init returns normally; InterstitialInMobi will not load ads while
                // this is false.
                m_configured = true;
            }
            catch(Exception ex)
            {
                logError("exception initializing InMobi: " + ex.toString(), ex);
            }
            catch(Error er)
            {
                logError("error initializing InMobi: " + er.toString(), er);
            }
        }
        else
        {
            logDebug("not configured");
        }
    }

    public boolean isConfigured() { return m_configured; }

    //BEGIN - TPS implementation
    public String getSdkName() { return "InMobi"; }
    
    public String getSdkVersion()
    {
        // Fallback returned when the SDK version call throws.
        String sdkVersion = "0.0.0";
        try
        {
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
}
