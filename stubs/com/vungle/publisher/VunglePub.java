// Stand-in for the Vungle ad network's SDK: ad services are not rebuilt here. After init with an
// app id it caches an ad on the main looper; playing it reports start and end, then caches another.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class VunglePub
{
    public interface EventListener
    {
        void onAdPlayableChanged(boolean isPlayable);
        void onAdStart();
        void onAdClick();
        void onAdEnd();
    }

    private static final VunglePub s_instance = new VunglePub();

    private final Handler m_main = new Handler(Looper.getMainLooper());
    private EventListener m_listener;
    private boolean m_playable;

    private VunglePub()
    {
    }

    public static VunglePub getInstance()
    {
        return s_instance;
    }

    public void setEventListener(EventListener listener)
    {
        m_listener = listener;
    }

    /** False when no app id is given. */
    public boolean init(Context context, String appId)
    {
        boolean started = appId != null && !appId.isEmpty();
        if (started)
        {
            cacheAd();
        }
        return started;
    }

    public boolean isAdPlayable()
    {
        return m_playable;
    }

    public void playAd()
    {
        if (!m_playable)
        {
            return;
        }
        setPlayable(false);
        if (m_listener != null)
        {
            m_listener.onAdStart();
        }
        // No video plays here; the end comes on the next main-looper turn, unlike Vungle's
        // full-screen ad.
        m_main.post(() -> {
            if (m_listener != null)
            {
                m_listener.onAdEnd();
            }
            cacheAd();
        });
    }

    private void cacheAd()
    {
        m_main.post(() -> setPlayable(true));
    }

    private void setPlayable(boolean playable)
    {
        m_playable = playable;
        if (m_listener != null)
        {
            m_listener.onAdPlayableChanged(playable);
        }
    }
}
