/*
 * Checks that the manifest's launcher intent resolves to MainActivity. It also checks that setting
 * up that activity leaves Extension.callbackHandler bound to the activity's main looper.
 */
package com.dorsania.castlewoodwarf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import org.haxe.extension.Extension;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherStartsMainActivityAndSetsCallbackHandler() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The handler must already exist after setup alone, before any EnhanceExtension.init call.
        assertNotNull(Extension.callbackHandler);
        assertEquals(activity.getMainLooper(), Extension.callbackHandler.getLooper());
    }
}
