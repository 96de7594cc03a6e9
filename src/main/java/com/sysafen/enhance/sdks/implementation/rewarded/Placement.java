package com.sysafen.enhance.sdks.implementation.rewarded;

/**
 * The game's placement name for a rewarded ad; adapters report availability for ANY.
 */
public final class Placement
{
    public static final Placement ANY = new Placement("any");

    /**
     * Whatever the game passed, null included; toString returns it for logs.
     */
    public final String name;

    public Placement(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
