/*
 * Tracks one rewarded show per adapter: initCallbacks stores the game's callback and clears the
 * grant flag, and the SDK event hooks then answer that callback. A grant answers without ending
 * the show; completion or a failure to show takes the callback away, so any later event for the
 * same show reaches no one.
 */
package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.connector.FglEnhance;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;

/**
 * Base of the rewarded-ad adapters: keeps the game's callback from initCallbacks and answers it
 * once per show, with a grant, a decline or unavailability.
 */
public abstract class RewardedAdSdk extends CommonSdk
{
    private RewardCallback m_callback;
    private boolean m_granted;

    public abstract boolean isAvailable(Placement placement);

    public abstract void showRewardedAd(RewardCallback callbacks, Placement placement);

    public void forceHide()
    {
    }

    protected void initCallbacks(RewardCallback callbacks, Placement placement)
    {
        m_callback = callbacks;
        m_granted = false;
    }

    protected void onRewardedAdReady(Placement placement)
    {
        logDebug("rewarded ad ready for " + placement);
    }

    protected void onRewardedAdUnavailable(Placement placement)
    {
        logDebug("rewarded ad unavailable for " + placement);
    }

    protected void onRewardedAdShowing(Placement placement)
    {
        logDebug("rewarded ad showing for " + placement);
    }

    protected void onRewardedAdClicked(Placement placement)
    {
        logDebug("rewarded ad clicked for " + placement);
    }

    protected void onRewardedAdGranted(int amount, RewardType type)
    {
        m_granted = true;
        if (m_callback != null)
        {
            // The adapter's reward type maps by name, ITEM to ITEM; valueOf throws
            // IllegalArgumentException for a name FglEnhance.RewardType lacks.
            m_callback.onRewardGranted(amount, FglEnhance.RewardType.valueOf(type.name()));
        }
    }

    /** The show is over: without a grant the reward is declined. */
    protected void onRewardedAdCompleted()
    {
        RewardCallback callback = m_callback;
        m_callback = null;
        // Example: granted then completed gives onRewardGranted only; completed with no grant
        // gives onRewardDeclined.
        if (callback != null && !m_granted)
        {
            callback.onRewardDeclined();
        }
    }

    protected void onRewardedAdFailedToShow(Placement placement)
    {
        RewardCallback callback = m_callback;
        m_callback = null;
        // A failure answers unavailable whatever the grant flag says.
        if (callback != null)
        {
            callback.onRewardUnavailable();
        }
    }
}
