package com.sysafen.enhance.connector;

import com.standin.billing.Store;

/**
 * The game's entry to in-app purchases: each call goes to the app store, whose answers come back
 * through the callbacks.
 */
public final class FglEnhanceInAppPurchases
{
    public interface PurchaseCallback
    {
        void onPurchaseSuccess();

        void onPurchaseFailed();
    }

    public interface ConsumeCallback
    {
        void onConsumeSuccess();

        void onConsumeFailed();
    }

    private FglEnhanceInAppPurchases()
    {
    }

    public static boolean isSupported()
    {
        return Store.isAvailable();
    }

    /**
     * Each store answer calls exactly one of the two callbacks.
     */
    public static void attemptPurchase(String sku, final PurchaseCallback callback)
    {
        Store.purchase(sku, success -> {
            if (success)
            {
                callback.onPurchaseSuccess();
            }
            else
            {
                callback.onPurchaseFailed();
            }
        });
    }

    /** The store's price for the item, or the game's default when the store knows none. */
    public static String getDisplayPrice(String sku, String defaultPrice)
    {
        // A null price from the store gives defaultPrice.
        String price = Store.getPrice(sku);
        return price == null ? defaultPrice : price;
    }

    /**
     * Owned means a count above zero; getOwnedItemCount returns the count itself.
     */
    public static boolean isItemOwned(String sku)
    {
        return Store.getOwnedCount(sku) > 0;
    }

    public static int getOwnedItemCount(String sku)
    {
        return Store.getOwnedCount(sku);
    }

    /**
     * As with purchases, each store answer calls exactly one of the two callbacks.
     */
    public static void consume(String sku, final ConsumeCallback callback)
    {
        Store.consume(sku, success -> {
            if (success)
            {
                callback.onConsumeSuccess();
            }
            else
            {
                callback.onConsumeFailed();
            }
        });
    }
}
