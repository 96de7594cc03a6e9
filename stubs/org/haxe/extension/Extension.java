// Stand-in for the Lime engine's extension base class: the engine itself is not rebuilt here.
package org.haxe.extension;

import android.os.Handler;

/**
 * Base of the game's Java extensions. The game activity sets callbackHandler when it is created;
 * extensions post every callback to the Haxe side on it.
 */
public class Extension
{
	public static Handler callbackHandler;
}
