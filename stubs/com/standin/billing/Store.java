// Stand-in for the app store's billing service: billing services are not rebuilt here. It answers
// unpaid: a purchase fails and no price is known unless a test's own call said otherwise.
package com.standin.billing;

import java.util.HashMap;
import java.util.Map;

public final class Store
{
    public interface Listener
    {
        void onResult(boolean success);
    }

    private static boolean s_paying;
    private static final Map<String, String> s_prices = new HashMap<>();
    private static final Map<String, Integer> s_owned = new HashMap<>();

    private Store()
    {
    }

    /** For tests only: whether purchases are paid. */
    public static void setPaying(boolean paying)
    {
        s_paying = paying;
    }

    /** For tests only: the price the store shows for an item. */
    public static void setPrice(String sku, String price)
    {
        s_prices.put(sku, price);
    }

    public static boolean isAvailable()
    {
        return true;
    }

    public static void purchase(String sku, Listener listener)
    {
        if (s_paying)
        {
            s_owned.put(sku, getOwnedCount(sku) + 1);
        }
        listener.onResult(s_paying);
    }

    /** The store's price, or null when it knows none. */
    public static String getPrice(String sku)
    {
        return s_prices.get(sku);
    }

    public static int getOwnedCount(String sku)
    {
        Integer count = s_owned.get(sku);
        return count == null ? 0 : count;
    }

    public static void consume(String sku, Listener listener)
    {
        int count = getOwnedCount(sku);
        if (count > 0)
        {
            s_owned.put(sku, count - 1);
        }
        listener.onResult(count > 0);
    }
}
