import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric as Android does from the manifest: the application, then the
 * launcher activity through its lifecycle. Logcat goes to the terminal.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final String TAG = "StartApp";

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Log.i(TAG, "application " + context.getClass().getName() + " started");

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch);
        controller.setup();
        Log.i(TAG, launcher.getSimpleName() + " resumed");

        controller.pause().stop().destroy();
        Log.i(TAG, launcher.getSimpleName() + " destroyed");
    }
}
