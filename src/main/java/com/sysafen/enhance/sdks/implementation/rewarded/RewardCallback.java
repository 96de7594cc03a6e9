package com.sysafen.enhance.sdks.implementation.rewarded;

import com.sysafen.enhance.connector.FglEnhance;

/**
 * The game's answer to one rewarded show.
 */
public interface RewardCallback
{
    /**
     * A show that granted a reward ends without onRewardDeclined.
     */
    void onRewardGranted(int amount, FglEnhance.RewardType type);

    void onRewardDeclined();

    void onRewardUnavailable();
}
