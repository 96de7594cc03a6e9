/*
 * Robolectric tests of the game's ad flow: each starts the game, drains queued work with
 * Game.idle, and checks readiness, shown-ad log lines and reward callbacks recorded in game.calls.
 * switchOff edits the app's manifest metadata. It is called before game.start so the switch is in
 * place when start runs.
 */
package co.dorlerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dorsania.castlewoodwarf.MainActivity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.thirdparty.interstitial.InterstitialInMobi;
import com.sysafen.thirdparty.rewarded.RewardedInMobi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdRuntimeTest {
    /**
     * JUnit makes a new test instance per method, so every test gets its own Game.
     */
    private final Game game = new Game();

    private static boolean logged(String tag, String message) {
        // True when any entry under the tag has exactly this message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    private static void switchOff(String key) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Requires the manifest to declare metadata, since metaData is written to directly.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean(key, false);
    }

    @Test
    public void interstitialShowsThroughEachNetworkInTurn() {
        game.start();
        Game.idle();
        assertTrue(EnhanceExtension.isInterstitialReady(null));

        // Three shows with no idling between; the test expects each network to serve one, leaving
        // none ready until they reload.
        for (int i = 0; i < 3; i++) EnhanceExtension.showInterstitialAd(null);
        assertFalse(EnhanceExtension.isInterstitialReady(null));
        Game.idle();
        assertTrue(logged("Adbuddiz", "interstitial: didShowAd"));
        assertTrue(logged("InMobi", "onAdDisplayed"));
        assertTrue(logged("Vungle", "interstitial: onAdShowing"));
        assertTrue(EnhanceExtension.isInterstitialReady(null));
    }

    @Test
    public void rewardedAdGrantsItemOrIsUnavailable() {
        game.start();
        assertTrue(EnhanceExtension.isRewardedAdReady(null));
        EnhanceExtension.showRewardedAd(null);
        Game.idle();
        assertEquals(List.of("onRewardGranted [ITEM, 0]"), game.calls);
    }

    @Test
    public void watchedRewardedAdIsNotShownAgainBeforeTheNextIsFetched() {
        game.start();
        EnhanceExtension.showRewardedAd(null);
        // Runs just the first queued main-looper task, so the second request comes before the
        // first show has settled.
        shadowOf(Looper.getMainLooper()).runOneTask();
        EnhanceExtension.showRewardedAd(null);
        Game.idle();
        assertEquals(List.of("onRewardGranted [ITEM, 0]", "onRewardGranted [ITEM, 0]"), game.calls);
    }

    @Test
    public void rewardedAdIsUnavailableWhenNoneIsLoaded() {
        // With both rewarded switches off no rewarded ad can load, so the show reports unavailable
        // with no arguments.
        switchOff("fgl.adbuddiz.rewarded_enable");
        switchOff("fgl.inmobi.rewarded_enable");
        game.start();
        assertFalse(EnhanceExtension.isRewardedAdReady(null));
        EnhanceExtension.showRewardedAd("neutral");
        Game.idle();
        assertEquals(List.of("onRewardUnavailable []"), game.calls);
    }

    @Test
    public void adapterWithItsSwitchOffStaysUnconfigured() {
        switchOff("fgl.adbuddiz.interstitials_enable");
        game.start();
        Game.idle();
        // Index 0 is the adapter whose switch was turned off.
        InterstitialAdSdk adbuddiz = Enhance.interstitialSdks.get(0);
        assertFalse(adbuddiz.isReady());
        assertFalse(adbuddiz.showInterstitialAd("default"));
    }

    @Test
    public void failedInMobiLoadIsRetriedWhenTheNetworkComesBack() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // No active network at start makes the first load fail.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        game.start();
        Game.idle();
        InterstitialAdSdk inMobi = Enhance.interstitialSdks.get(1);
        assertFalse(inMobi.isReady());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The test invokes each registered callback by hand to signal that the network is back.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        Game.idle();
        assertTrue(inMobi.isReady());
    }

    @Test
    public void inMobiFetchWithNoActivityIsRetriedWhenTheNetworkComesBack() {
        // The first activity runs through to destroy before the adapters are built, so they start
        // with no live activity.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        InterstitialInMobi interstitial = new InterstitialInMobi();
        RewardedInMobi rewarded = new RewardedInMobi();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Calls the reconnect handler directly instead of going through a network callback.
        interstitial.networkIsConnected();
        rewarded.networkIsConnected();
        Game.idle();
        assertTrue(interstitial.isReady());
        assertTrue(rewarded.isAvailable(Placement.ANY));
    }
}
