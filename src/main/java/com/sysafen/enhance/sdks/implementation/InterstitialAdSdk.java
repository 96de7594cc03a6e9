package com.sysafen.enhance.sdks.implementation;

/**
 * Base of the interstitial adapters: an adapter is ready from onInterstitialReady() until
 * onInterstitialUnavailable() or until its ad is shown.
 */
public abstract class InterstitialAdSdk extends CommonSdk
{
    /**
     * False until the adapter reports onInterstitialReady.
     */
    private boolean m_ready;

    public boolean isReady()
    {
        return m_ready;
    }

    /**
     * Shows with no placement.
     */
    public boolean showInterstitialAd()
    {
        return showInterstitialAd(null);
    }

    /** True when the show was started; the adapter is then no longer ready. */
    public abstract boolean showInterstitialAd(String placement);

    /**
     * Does nothing unless an adapter overrides it.
     */
    public void forceHide()
    {
    }

    protected void onInterstitialReady()
    {
        m_ready = true;
        logDebug("interstitial ready");
    }

    protected void onInterstitialUnavailable()
    {
        m_ready = false;
        logDebug("interstitial unavailable");
    }

    protected void onInterstitialShowing()
    {
        logDebug("interstitial showing");
    }

    protected void onInterstitialCompleted()
    {
        logDebug("interstitial completed");
    }

    protected void onInterstitialClicked()
    {
        logDebug("interstitial clicked");
    }

    /**
     * Leaves the ready state unchanged. Only onInterstitialUnavailable and onShowStarted clear it.
     */
    protected void onInterstitialFailedToShow()
    {
        logDebug("interstitial failed to show");
    }

    /** Marks the ad as shown, so the next interstitial comes from another adapter or a new load. */
    public void onShowStarted()
    {
        m_ready = false;
    }
}
