// Stand-in for the InMobi ad network's interstitial: ad services are not rebuilt here. A load
// answers on the main looper: it fails before InMobiSdk.init or while the device is offline, and
// otherwise holds an ad. Showing reports displayed, the reward action and dismissed.
package com.inmobi.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

public final class InMobiInterstitial
{
    public interface InterstitialAdListener
    {
        void onAdLoadSucceeded(InMobiInterstitial ad);
        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);
        void onAdDisplayed(InMobiInterstitial ad);
        void onUserLeftApplication(InMobiInterstitial ad);
        void onAdDismissed(InMobiInterstitial ad);
        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);
        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);
    }

    private final Context m_context;
    private final long m_placementId;
    private final InterstitialAdListener m_listener;
    private final Handler m_main = new Handler(Looper.getMainLooper());
    private boolean m_ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener listener)
    {
        m_context = context;
        m_placementId = placementId;
        m_listener = listener;
    }

    public void load()
    {
        m_main.post(() -> {
            NetworkInfo network = m_context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            if (!InMobiSdk.isInitialized())
            {
                m_listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.SDK_NOT_INITIALIZED));
            }
            else if (network == null || !network.isConnected())
            {
                m_listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE));
            }
            else
            {
                m_ready = true;
                m_listener.onAdLoadSucceeded(this);
            }
        });
    }

    public boolean isReady()
    {
        return m_ready;
    }

    public void show()
    {
        if (!m_ready)
        {
            return;
        }
        m_ready = false;
        m_listener.onAdDisplayed(this);
        // Reward and dismissal follow on the next main-looper turn with no user action, while the
        // real InMobi interstitial is dismissed only when the user closes it.
        m_main.post(() -> {
            Map<Object, Object> rewards = new HashMap<>();
            rewards.put("placement", m_placementId);
            m_listener.onAdRewardActionCompleted(this, rewards);
            m_listener.onAdDismissed(this);
        });
    }
}
