/*
 * Static facade the game calls. Interstitial and rewarded calls walk Enhance's adapter lists in
 * creation order and use the first ready or available adapter; banner, special-offer and offerwall
 * calls go to AdService and run only once it has started and an activity is in front. Notification
 * calls forward to NotificationReceiver and PermissionActivity, and offerwall currency arrives
 * through grantCurrency, which AdService is given at start, reaching whichever callback
 * setCurrencyCallback stored last.
 */
package com.sysafen.enhance.connector;

import android.app.Activity;

import com.standin.ads.AdService;
import com.standin.analytics.Analytics;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.NotificationReceiver;
import com.sysafen.enhance.PermissionActivity;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;

import java.util.function.Consumer;

/**
 * The game's entry to the runtime: ads, offers, local notifications and analytics events.
 */
public final class FglEnhance
{
    public interface CurrencyCallback
    {
        void onCurrencyGranted(int amount);
    }

    /**
     * Lets the game implement the adapters' RewardCallback under the connector's name and pass it
     * to showRewardedAd.
     */
    public interface RewardCallback extends com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback
    {
    }

    public interface PermissionCallback
    {
        void onPermissionGranted();

        void onPermissionRefused();
    }

    public enum RewardType
    {
        COINS, ITEM
    }

    public enum Position
    {
        TOP, BOTTOM
    }

    private static CurrencyCallback s_currencyCallback;

    private FglEnhance()
    {
    }

    public static void setCurrencyCallback(CurrencyCallback callback)
    {
        s_currencyCallback = callback;
    }

    /** Hands currency that the offerwall granted to the game's callback. */
    public static void grantCurrency(int amount)
    {
        // Read once into a local so the null check and the call use the same callback.
        CurrencyCallback callback = s_currencyCallback;
        if (callback != null)
        {
            callback.onCurrencyGranted(amount);
        }
    }

    public static boolean isInterstitialReady(String placement)
    {
        // The placement is not consulted: the answer is true when any adapter is ready.
        for (InterstitialAdSdk sdk : Enhance.interstitialSdks)
        {
            if (sdk.isReady())
            {
                return true;
            }
        }
        return false;
    }

    /** Shows through the first ready adapter in creation order; nothing happens when none is. */
    public static void showInterstitialAd(String placement)
    {
        for (InterstitialAdSdk sdk : Enhance.interstitialSdks)
        {
            // The loop stops at the first ready adapter even when its show fails; only a started
            // show marks it no longer ready. Example: with the first adapter not ready and the
            // second ready, the second shows and the call returns.
            if (sdk.isReady())
            {
                if (sdk.showInterstitialAd(placement))
                {
                    sdk.onShowStarted();
                }
                return;
            }
        }
    }

    public static boolean isRewardedAdReady(String placement)
    {
        return firstAvailable(new Placement(placement)) != null;
    }

    public static void showRewardedAd(RewardCallback callback, String placement)
    {
        // A new Placement wraps the name; if no rewarded adapter is available for it, the game
        // hears onRewardUnavailable straight away.
        Placement where = new Placement(placement);
        RewardedAdSdk sdk = firstAvailable(where);
        if (sdk == null)
        {
            callback.onRewardUnavailable();
        }
        else
        {
            sdk.showRewardedAd(callback, where);
        }
    }

    private static RewardedAdSdk firstAvailable(Placement placement)
    {
        for (RewardedAdSdk sdk : Enhance.rewardedSdks)
        {
            if (sdk.isAvailable(placement))
            {
                return sdk;
            }
        }
        return null;
    }

    public static boolean isBannerAdReady(String placement)
    {
        // Ready here means only that AdService has started; the placement name plays no part, as
        // in the special-offer and offerwall checks.
        return AdService.isStarted();
    }

    public static void showBannerAdWithPosition(final String placement, final Position position)
    {
        // TOP passes true and BOTTOM false for the top-of-screen flag.
        onForegroundUiThread(activity -> AdService.showBanner(activity, placement, position == Position.TOP));
    }

    public static void hideBannerAd()
    {
        onForegroundUiThread(activity -> AdService.hideBanner());
    }

    public static boolean isSpecialOfferReady(String placement)
    {
        return AdService.isStarted();
    }

    public static void showSpecialOffer(final String placement)
    {
        onForegroundUiThread(activity -> AdService.showSpecialOffer(activity, placement));
    }

    public static boolean isOfferwallReady(String placement)
    {
        return AdService.isStarted();
    }

    public static void showOfferwall(final String placement)
    {
        onForegroundUiThread(activity -> AdService.showOfferwall(activity, placement));
    }

    /** Runs the ad service's call on the foreground activity's UI thread, once the service has started. */
    private static void onForegroundUiThread(final Consumer<Activity> call)
    {
        final Activity activity = Enhance.getForegroundActivity();
        // With no activity in front or AdService not started, the call is dropped without any
        // notice to the game.
        if (activity != null && AdService.isStarted())
        {
            activity.runOnUiThread(() -> call.accept(activity));
        }
    }

    public static void requestLocalNotificationPermission(PermissionCallback callback)
    {
        PermissionActivity.request(callback);
    }

    public static void enableLocalNotification(String text, String description, int firstFireTime)
    {
        NotificationReceiver.schedule(Enhance.getApplication(), text, description, firstFireTime);
    }

    public static void disableLocalNotification()
    {
        NotificationReceiver.cancel(Enhance.getApplication());
    }

    public static void logEvent(String eventType)
    {
        // The one-argument form sends null for both the parameter key and value.
        Analytics.logEvent(eventType, null, null);
    }

    public static void logEvent(String eventType, String paramKey, String paramValue)
    {
        Analytics.logEvent(eventType, paramKey, paramValue);
    }
}
