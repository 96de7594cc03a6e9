/*
 * Initializes the Vungle SDK once per process and relays its ad events. The first construction
 * stores itself as the shared instance, installs a Vungle event listener that forwards each event
 * to whatever listener setInterstitialsListener stored, and records whether init succeeded; later
 * constructions return at once. Initialization happens only when the interstitials flag is true
 * and an app ID string is in the meta-data.
 */
package com.sysafen.thirdparty.common;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.vungle.publisher.VunglePub;

/**
 * Shared Vungle setup used by the interstitial adapter; it reads getInstance() and isConfigured()
 * before doing any work, and hears Vungle's events through setInterstitialsListener.
 */
public class CommonVungle extends CommonSdk
{
    static CommonVungle m_instance = null;

    public static CommonVungle getInstance() { return m_instance; };

    boolean m_configured;
    Listener m_interstitialsListener;

    public interface Listener
    {
        void onAdAvailabilityChanged(boolean isAvailable);
        void onAdShowing();
        void onAdClicked();
        void onAdClosed();
    }

    public CommonVungle()
    {
        // A second construction returns here with m_configured false and does not replace the
        // shared instance.
        if (null != m_instance)
        {
            return;
        }

        String appId = Enhance.getStringMetadata("fgl.vungle.app_id");

        // Set before initialization, so getInstance returns this object even when init is skipped
        // or throws; isConfigured tells those cases apart.
        m_instance = this;

        // A missing flag reads as false, and an app ID that is absent or not a string reads as
        // null, so either leaves the SDK uninitialized.
        if (InterstitialAdSdk.getBooleanMetadata("fgl.vungle.interstitials_enable") && (null != appId))
        {
            try
            {
                logDebug("initialize SDK");

                VunglePub.getInstance().setEventListener(new VunglePub.EventListener()
                {
                    @Override
                    public void onAdPlayableChanged(boolean isPlayable)
                    {
                        // Events arriving before a listener is set are dropped.
                        if (null != m_interstitialsListener) m_interstitialsListener.onAdAvailabilityChanged(isPlayable);
                    }

                    @Override
                    public void onAdStart()
                    {
                        if (null != m_interstitialsListener) m_interstitialsListener.onAdShowing();
                    }

                    @Override
                    public void onAdClick()
                    {
                        if (null != m_interstitialsListener) m_interstitialsListener.onAdClicked();
                    }

                    @Override
                    public void onAdEnd()
                    {
                        if (null != m_interstitialsListener) m_interstitialsListener.onAdClosed();
                    }
                });

                // Configured only when the SDK accepted the app ID.
                m_configured = VunglePub.getInstance().init(Enhance.getForegroundActivity(), appId);
            }
            catch(Exception ex)
            {
                logError("exception initializing Vungle: " + ex.toString(), ex);
            }
            catch(Error er)
            {
                logError("error initializing Vungle: " + er.toString(), er);
            }
        }
        else
        {
            logDebug("not configured");
        }
    }

    public boolean isConfigured() { return m_configured; }

    public void setInterstitialsListener(Listener listener) { m_interstitialsListener = listener; }

    /**
     * Asks the SDK directly, without checking isConfigured.
     */
    public boolean isAdPlayable() { return VunglePub.getInstance().isAdPlayable(); }

    //BEGIN - TPS implementation
    public String getSdkName() { return "Vungle"; }

    /** The version InterstitialVungle reports. */
    public String getSdkVersion() { return "4.1.0"; }

    public String getSdkId() { return "vungle"; }
    //END - TPS implementation
}
