// Stand-in for the AdBuddiz ad network's SDK entry: ad services are not rebuilt here. Every answer
// comes on the main looper: caching and fetching fail without a publisher key and otherwise hold
// an ad; showing reports shown, then hidden (rewarded: completed), and the next ad is cached.
package fgl.com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AdBuddiz
{
    private static final Handler s_main = new Handler(Looper.getMainLooper());
    private static String s_publisherKey;
    private static Context s_context;
    private static AdBuddizDelegate s_delegate;
    private static boolean s_cached;

    private AdBuddiz()
    {
    }

    public static void setLogLevel(AdBuddizLogLevel level)
    {
        Log.i("AdBuddiz", "log level " + level);
    }

    public static void setPublisherKey(String publisherKey)
    {
        s_publisherKey = publisherKey;
    }

    public static String getVersion()
    {
        return "1.0-standin";
    }

    public static Context getContext()
    {
        return s_context;
    }

    public static void setDelegate(AdBuddizDelegate delegate)
    {
        s_delegate = delegate;
    }

    public static void cacheAds(Activity activity)
    {
        s_context = activity.getApplicationContext();
        s_main.post(() -> {
            if (s_publisherKey == null)
            {
                s_delegate.didFailToShowAd(AdBuddizError.NO_PUBLISHER_KEY);
            }
            else
            {
                s_cached = true;
                s_delegate.didCacheAd();
            }
        });
    }

    public static boolean isReadyToShowAd(Activity activity)
    {
        return s_cached;
    }

    public static void showAd(Activity activity)
    {
        if (!s_cached)
        {
            s_main.post(() -> s_delegate.didFailToShowAd(AdBuddizError.NO_AD_CACHED));
            return;
        }
        s_cached = false;
        // No ad appears in this stub: shown and hidden come back to back, unlike the real SDK,
        // which displays a full-screen ad between them.
        s_main.post(() -> {
            s_delegate.didShowAd();
            s_delegate.didHideAd();
            cacheAds(activity);
        });
    }

    public static final class RewardedVideo
    {
        private static AdBuddizRewardedVideoDelegate s_videoDelegate;
        private static boolean s_fetched;

        private RewardedVideo()
        {
        }

        public static void setDelegate(AdBuddizRewardedVideoDelegate delegate)
        {
            s_videoDelegate = delegate;
        }

        public static void fetch(Activity activity)
        {
            s_context = activity.getApplicationContext();
            s_main.post(() -> {
                s_fetched = s_publisherKey != null;
                if (s_fetched)
                {
                    s_videoDelegate.didFetch();
                }
                else
                {
                    s_videoDelegate.didFail(AdBuddizRewardedVideoError.NO_PUBLISHER_KEY);
                }
            });
        }

        public static void show(Activity activity)
        {
            boolean fetched = s_fetched;
            s_fetched = false;
            // A fetched video always completes in this stub and didNotComplete is never called,
            // unlike the real SDK, where the player can close the video early.
            s_main.post(() -> {
                if (fetched)
                {
                    s_videoDelegate.didComplete();
                }
                else
                {
                    s_videoDelegate.didFail(AdBuddizRewardedVideoError.NO_VIDEO_FETCHED);
                }
            });
        }
    }
}
