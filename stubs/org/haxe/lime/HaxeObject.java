// Stand-in for the Lime engine's handle on a Haxe object: the engine itself is not rebuilt here.
package org.haxe.lime;

/**
 * A Haxe object that Java code calls back by function name.
 */
public interface HaxeObject
{
	Object call(String function, Object[] args);
}
