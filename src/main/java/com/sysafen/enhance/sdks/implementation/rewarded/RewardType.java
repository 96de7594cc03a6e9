package com.sysafen.enhance.sdks.implementation.rewarded;

/**
 * What an adapter grants; each value maps by name onto FglEnhance.RewardType.
 */
public enum RewardType
{
    /**
     * A new value needs a same-named FglEnhance.RewardType, or granting it throws.
     */
    ITEM
}
