// Stand-in for the ad service that serves banners, special offers and offerwalls: ad services are
// not rebuilt here. It shows plain placeholders and grants currency only when its caller says so.
package com.standin.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdService
{
    private static final String TAG = "AdService";

    public interface CurrencyListener
    {
        void onCurrencyGranted(int amount);
    }

    private static boolean s_started;
    private static CurrencyListener s_currencyListener;
    private static View s_banner;

    private AdService()
    {
    }

    public static void start(Context context, CurrencyListener currencyListener)
    {
        s_currencyListener = currencyListener;
        s_started = true;
        Log.i(TAG, "started");
    }

    public static boolean isStarted()
    {
        return s_started;
    }

    /** A yellow strip with the word "Ad", across the top or the bottom; a second show moves it. */
    public static void showBanner(Activity activity, String placement, boolean top)
    {
        hideBanner();
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.rgb(255, 213, 79));
        banner.setGravity(Gravity.CENTER);
        activity.addContentView(banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 120, top ? Gravity.TOP : Gravity.BOTTOM));
        s_banner = banner;
        Log.i(TAG, "banner for " + placement + (top ? " at the top" : " at the bottom"));
    }

    public static void hideBanner()
    {
        if (s_banner != null && s_banner.getParent() != null)
        {
            ((ViewGroup) s_banner.getParent()).removeView(s_banner);
        }
        s_banner = null;
    }

    public static void showSpecialOffer(Activity activity, String placement)
    {
        showScreen(activity, "Special offer: " + placement);
    }

    public static void showOfferwall(Activity activity, String placement)
    {
        showScreen(activity, "Offerwall: " + placement);
    }

    /** An offer on the offerwall was completed: the amount goes to the currency listener. */
    public static void completeOffer(int amount)
    {
        Log.i(TAG, "offer completed: " + amount);
        if (s_currencyListener != null)
        {
            s_currencyListener.onCurrencyGranted(amount);
        }
    }

    private static void showScreen(Activity activity, String title)
    {
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(title);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(close);
        dialog.show();
        Log.i(TAG, "showing " + title);
    }
}
