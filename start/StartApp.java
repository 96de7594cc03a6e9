/*
 * Runs as one JUnit test so that Robolectric supplies the Android environment. The launcher class
 * is found through the package manager's launch intent and loaded by name, so the code names no
 * activity. playGame installs a printing HaxeObject through EnhanceExtension.init, then drives
 * each call through call(). call() prints the answer and idles the main looper, so callbacks
 * caused by one call print before the next call starts. The activity is torn down only after
 * playGame returns, so every call runs while it is resumed.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import co.dorlerio.EnhanceExtension;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.haxe.lime.HaxeObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric as Android does from the manifest: the application, then the
 * launcher activity through its lifecycle, logcat on the terminal. While the activity is in front
 * it plays the Haxe game's part: each EnhanceExtension call in turn, with its answer and the
 * callbacks that reach the game's object.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final String TAG = "StartApp";

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Robolectric creates the manifest's application before the test body runs; here its class
        // name is only logged.
        Context context = RuntimeEnvironment.getApplication();
        Log.i(TAG, "application " + context.getClass().getName() + " started");

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Unchecked, hence the SuppressWarnings on the method: the class named by the launch
        // intent is taken to be an Activity.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch);
        // setup() takes the activity through create, start, postCreate, resume and visible, so it
        // is in front when playGame begins.
        controller.setup();
        Log.i(TAG, launcher.getSimpleName() + " resumed");

        playGame(context);

        // Tears down in lifecycle order once the game part is done.
        controller.pause().stop().destroy();
        Log.i(TAG, launcher.getSimpleName() + " destroyed");
    }

    /** The Haxe game's part: its object prints each callback it receives. */
    private static void playGame(Context context) throws Exception {
        EnhanceExtension.init(new HaxeObject() {
            @Override
            public Object call(String function, Object[] args) {
                System.out.println("game <- " + function + " " + Arrays.toString(args));
                return null;
            }
        });

        // Each label is written by hand and must be kept in step with its lambda. Void calls
        // return null, so call() prints no answer for them.
        call("isInterstitialReady(null)", () -> EnhanceExtension.isInterstitialReady(null));
        call("showInterstitialAd(null)", () -> { EnhanceExtension.showInterstitialAd(null); return null; });
        call("isRewardedAdReady(null)", () -> EnhanceExtension.isRewardedAdReady(null));
        call("showRewardedAd(null)", () -> { EnhanceExtension.showRewardedAd(null); return null; });
        call("isBannerAdReady(null)", () -> EnhanceExtension.isBannerAdReady(null));
        call("showBannerAdWithPosition(null, \"TOP\")", () -> { EnhanceExtension.showBannerAdWithPosition(null, "TOP"); return null; });
        call("showBannerAdWithPosition(null, null)", () -> { EnhanceExtension.showBannerAdWithPosition(null, null); return null; });
        call("hideBannerAd()", () -> { EnhanceExtension.hideBannerAd(); return null; });
        call("isSpecialOfferReady(null)", () -> EnhanceExtension.isSpecialOfferReady(null));
        call("showSpecialOffer(null)", () -> { EnhanceExtension.showSpecialOffer(null); return null; });
        call("isOfferwallReady(null)", () -> EnhanceExtension.isOfferwallReady(null));
        call("showOfferwall(null)", () -> { EnhanceExtension.showOfferwall(null); return null; });

        call("requestLocalNotificationPermission()", () -> { EnhanceExtension.requestLocalNotificationPermission(); return null; });
        // asking is null when the request started no activity, and then no answer is played.
        Intent asking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (asking != null) {
            System.out.println("user allows notifications");
            // The asking activity is loaded from the intent's component by name, so its class need
            // not be known here.
            Activity permission = Robolectric.buildActivity(Class.forName(asking.getComponent().getClassName())
                    .asSubclass(Activity.class), asking).setup().get();
            permission.onRequestPermissionsResult(1, new String[] {Manifest.permission.POST_NOTIFICATIONS},
                    new int[] {PackageManager.PERMISSION_GRANTED});
            // Idles here because this answer bypasses call(), so the granted callback would
            // otherwise print only after the next call.
            idle();
        }
        // The 3600 is seconds, as NotificationsTest shows for 60, so the notification is one hour
        // out. It is disabled right after and never fires in this run.
        call("enableLocalNotification(\"Come back\", \"Your castle awaits\", 3600)",
                () -> { EnhanceExtension.enableLocalNotification("Come back", "Your castle awaits", 3600); return null; });
        call("disableLocalNotification()", () -> { EnhanceExtension.disableLocalNotification(); return null; });

        call("logSimpleEvent(\"level_start\")", () -> { EnhanceExtension.logSimpleEvent("level_start"); return null; });
        call("logEvent(\"level_end\", \"score\", \"12\")", () -> { EnhanceExtension.logEvent("level_end", "score", "12"); return null; });

        call("isPurchasingSupported()", EnhanceExtension::isPurchasingSupported);
        call("attemptPurchase(\"gems\")", () -> { EnhanceExtension.attemptPurchase("gems"); return null; });
        call("getDisplayPrice(\"gems\", \"$0.99\")", () -> EnhanceExtension.getDisplayPrice("gems", "$0.99"));
        call("isItemOwned(\"gems\")", () -> EnhanceExtension.isItemOwned("gems"));
        call("getOwnedItemCount(\"gems\")", () -> EnhanceExtension.getOwnedItemCount("gems"));
        call("consume(\"gems\")", () -> { EnhanceExtension.consume("gems"); return null; });
    }

    /** Prints the call and its answer, then lets the callbacks it caused arrive. */
    private static void call(String name, Callable<Object> call) throws Exception {
        // Exceptions from the call are not caught, so one failing call ends the whole run and
        // leaves later calls unmade.
        Object answer = call.call();
        // A null answer prints the name alone, so void calls and calls answering null look the
        // same.
        System.out.println("game -> EnhanceExtension." + name + (answer == null ? "" : " = " + answer));
        idle();
    }

    private static void idle() {
        // idle() runs only tasks due now, not delayed ones, so nothing scheduled for later fires
        // here.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
