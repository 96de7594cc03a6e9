// Stand-in for the Lime engine's game activity: the engine and its renderer are not rebuilt here.
package org.haxe.lime;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.haxe.extension.Extension;

/**
 * Sets the extensions' callback handler on the main looper, as the engine's activity does, and
 * shows one plain coloured view where the game's surface would be.
 */
public class GameActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Extension.callbackHandler = new Handler(Looper.getMainLooper());

		// A plain view here; Lime draws the game instead.
		View surface = new View(this);
		surface.setBackgroundColor(Color.rgb(40, 90, 60));
		setContentView(surface);
	}
}
