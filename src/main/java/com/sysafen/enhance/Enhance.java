/*
 * Keeps process-wide state that the adapters and the game's connector read statically: the
 * application, the last resumed activity and the two adapter lists. Start-up resets that state,
 * hooks activity lifecycle events and relays each network-available event to the adapters on the
 * main thread. The first resumed activity runs startSdks, which fills the lists and starts
 * AdService; a non-empty interstitial list is what marks the adapters as started.
 */
package com.sysafen.enhance;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.standin.ads.AdService;
import com.sysafen.enhance.connector.FglEnhance;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.thirdparty.common.CommonAdbuddiz;
import com.sysafen.thirdparty.common.CommonInMobi;
import com.sysafen.thirdparty.common.CommonVungle;
import com.sysafen.thirdparty.interstitial.InterstitialAdbuddiz;
import com.sysafen.thirdparty.interstitial.InterstitialInMobi;
import com.sysafen.thirdparty.interstitial.InterstitialVungle;
import com.sysafen.thirdparty.rewarded.RewardedAdbuddiz;
import com.sysafen.thirdparty.rewarded.RewardedInMobi;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime, started with the application: keeps the foreground activity, reads the application
 * meta-data, and creates the ad adapters and starts the ad service once the first activity is in
 * front.
 */
public class Enhance extends Application implements Application.ActivityLifecycleCallbacks
{
    private static final String TAG = "Enhance";

    private static Enhance s_application;
    /**
     * Last resumed activity; it stays set through pause and stop, and is cleared only when that
     * same activity is destroyed.
     */
    private static Activity s_foregroundActivity;

    /** The adapters in creation order; the connector serves ads through the first ready one. */
    public static final List<InterstitialAdSdk> interstitialSdks = new ArrayList<>();
    public static final List<RewardedAdSdk> rewardedSdks = new ArrayList<>();

    @Override
    public void onCreate()
    {
        super.onCreate();
        s_application = this;
        s_foregroundActivity = null;
        // The lists are static, so they are emptied here, leaving onActivityResumed to fill them.
        interstitialSdks.clear();
        rewardedSdks.clear();
        registerActivityLifecycleCallbacks(this);

        final Handler main = new Handler(getMainLooper());
        // Without a handler, ConnectivityManager delivers this callback on its own thread; posting
        // to the main looper keeps the lists read on the thread that fills them. If a network is
        // already up, onAvailable fires right after registration and the loop walks empty lists.
        getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback()
        {
            @Override
            public void onAvailable(Network network)
            {
                main.post(Enhance::networkIsConnected);
            }
        });
    }

    public static Application getApplication()
    {
        return s_application;
    }

    public static Activity getForegroundActivity()
    {
        return s_foregroundActivity;
    }

    public static Bundle getMetadata()
    {
        try
        {
            // ApplicationInfo.metaData is itself null when the manifest declares no meta-data, so
            // callers get null from either path.
            return s_application.getPackageManager()
                    .getApplicationInfo(s_application.getPackageName(), PackageManager.GET_META_DATA).metaData;
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            return null;
        }
    }

    /** The meta-data value as a string; null when it is missing or not a string. */
    public static String getStringMetadata(String key)
    {
        Bundle metaData = getMetadata();
        Object value = metaData == null ? null : metaData.get(key);
        return value instanceof String ? (String) value : null;
    }

    static void networkIsConnected()
    {
        Log.d(TAG, "network is connected");
        // Interstitial adapters hear it before rewarded ones; the common adapters built in
        // startSdks sit in no static list and are not told.
        for (InterstitialAdSdk sdk : interstitialSdks)
        {
            sdk.networkIsConnected();
        }
        for (RewardedAdSdk sdk : rewardedSdks)
        {
            sdk.networkIsConnected();
        }
    }

    private void startSdks()
    {
        // Used here only for logging; the three common adapters are built first, before the
        // interstitial and rewarded ones.
        List<CommonSdk> all = new ArrayList<>();
        all.add(new CommonAdbuddiz());
        all.add(new CommonInMobi());
        all.add(new CommonVungle());
        interstitialSdks.add(new InterstitialAdbuddiz());
        interstitialSdks.add(new InterstitialInMobi());
        interstitialSdks.add(new InterstitialVungle());
        rewardedSdks.add(new RewardedAdbuddiz());
        rewardedSdks.add(new RewardedInMobi());
        all.addAll(interstitialSdks);
        all.addAll(rewardedSdks);
        for (CommonSdk sdk : all)
        {
            Log.i(TAG, "started " + sdk.getSdkName() + " " + sdk.getSdkVersion());
        }
        // Offerwall currency from AdService goes to FglEnhance.grantCurrency; until this call,
        // FglEnhance's banner, special-offer and offerwall calls do nothing.
        AdService.start(this, FglEnhance::grantCurrency);
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        // Set before startSdks so adapter constructors, such as CommonVungle's, can read the
        // foreground activity. Example: the first resume finds the list empty and adds three
        // interstitial adapters; later resumes see three and skip the start.
        s_foregroundActivity = activity;
        if (interstitialSdks.isEmpty())
        {
            startSdks();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        // Destroying an activity that is no longer the last resumed one leaves the reference
        // untouched.
        if (s_foregroundActivity == activity)
        {
            s_foregroundActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }
}
