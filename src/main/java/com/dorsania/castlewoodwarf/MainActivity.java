/*
 * Subclasses Lime's GameActivity without adding or overriding anything.
 */
package com.dorsania.castlewoodwarf;

import org.haxe.lime.GameActivity;

public class MainActivity extends GameActivity
{
}
