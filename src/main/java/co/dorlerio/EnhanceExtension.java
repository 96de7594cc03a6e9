/*
 * Exposes the FglEnhance SDK's ads, offers, local notifications, analytics and in-app purchases to
 * Haxe as static methods. These methods fill in default placements and reject null arguments
 * before delegating to the SDK. Results that arrive later come back through SDK callback objects
 * created per call. Each of those callbacks posts a Runnable to callbackHandler, which calls a
 * named method on the shared callbackObj. init must run first to store that Haxe object and
 * register the currency listener; any event delivered while callbackObj is null is dropped without
 * notice.
 */
package co.dorlerio;

import com.sysafen.enhance.connector.FglEnhance;
import com.sysafen.enhance.connector.FglEnhanceInAppPurchases;

import org.haxe.extension.Extension;
import org.haxe.lime.HaxeObject;

public class EnhanceExtension extends Extension
{
	final private static String TAG = "EnhanceExtension";
	/**
	 * Stores the Haxe receiver for every event this class forwards and registers a currency
	 * listener; calling it again replaces the receiver and registers a new listener.
	 */
	public static void init( HaxeObject utils )
	{
		EnhanceExtension.callbackObj = utils;

		FglEnhance.CurrencyCallback cbs = new FglEnhance.CurrencyCallback() {
			public void onCurrencyGranted( final int num )
			{
				// Posting moves the Haxe call off the SDK's callback thread.
				EnhanceExtension.callbackHandler.post( new Runnable() {
					public void run()
					{
						// Checked when the posted task runs, not when it is posted, so a grant
						// arriving before init stores a receiver is silently lost.
						if( EnhanceExtension.callbackObj != null )
							EnhanceExtension.callbackObj.call( "onCurrencyGranted", new Object[] { num } );
					}
				});
			}
		};

		FglEnhance.setCurrencyCallback( cbs );
	}

	/**
	 * Shared by every forwarding callback in this class; it stays null until init stores a
	 * receiver.
	 */
	static public HaxeObject callbackObj = null;

	static public boolean isInterstitialReady( String placement )
	{
		// A null placement falls back to "default", as in every placement check here except the
		// rewarded-ad methods, which use "neutral".
		if (placement == null) placement = "default";
		return FglEnhance.isInterstitialReady(placement);
	}

	static public void showInterstitialAd( String placement )
	{
		if (placement == null) placement = "default";
		FglEnhance.showInterstitialAd(placement);
	}

	static public boolean isRewardedAdReady( String placement )
	{
		if (placement == null) placement = "neutral";
		return FglEnhance.isRewardedAdReady(placement);
	}

	static public void showRewardedAd( String placement )
	{
		// A new callback object is built on each call, so each request hands the SDK its own
		// listener.
		FglEnhance.RewardCallback rewardCallbacks = new FglEnhance.RewardCallback() {
			public void onRewardGranted(final int num, final FglEnhance.RewardType type)
			{
				final String finalRewardType;
				// Only COINS maps to "COINS"; every other reward type, including null, is sent as
				// "ITEM", so Haxe only ever sees these two strings.
				if (type == FglEnhance.RewardType.COINS) {
	    			finalRewardType = "COINS";
	    		}
	    		else {
	    			finalRewardType = "ITEM";
	    		}

	    		callbackHandler.post( new Runnable() {
					public void run()
					{
						if( callbackObj != null )
							callbackObj.call( "onRewardGranted", new Object[] { finalRewardType, num } );
						
					}
				});
			}
			public void onRewardDeclined()
			{
				// no reward given
				callbackHandler.post( new Runnable() {
					public void run()
					{
						if( callbackObj != null )
							callbackObj.call( "onRewardDeclined", new Object[] {  } );
					}
				});
			}
			public void onRewardUnavailable()
			{
				// no rewarded ad available
				callbackHandler.post( new Runnable() {
					public void run()
					{
						if( callbackObj != null )
							callbackObj.call( "onRewardUnavailable", new Object[] {  } );
						
					}
				});
			}
		};

		if (placement == null) placement = "neutral";
		FglEnhance.showRewardedAd(rewardCallbacks, placement);
	}

	static public boolean isBannerAdReady( String placement )
	{
		if (placement == null) placement = "default";
		return FglEnhance.isBannerAdReady(placement);
	}
	
	static public void showBannerAdWithPosition( String placement, String position )
	{
		// Matching is exact and case-sensitive: null, "top" or "CENTER" all end up as BOTTOM, and
		// only the string "TOP" selects TOP.
		String positionFinal = "BOTTOM";
		if (position != null) positionFinal = position;

		FglEnhance.Position positionEnum = FglEnhance.Position.BOTTOM;

		if (positionFinal.equals("TOP")) {
			positionEnum = FglEnhance.Position.TOP;
		}

		if (placement == null) placement = "default";
		if (positionEnum == null) positionEnum = FglEnhance.Position.BOTTOM;
		FglEnhance.showBannerAdWithPosition(placement, positionEnum);
	}

	static public void hideBannerAd()
	{
		FglEnhance.hideBannerAd();
	}

	static public boolean isSpecialOfferReady( String placement )
	{
		if (placement == null) placement = "default";
		return FglEnhance.isSpecialOfferReady(placement);
	}

	static public void showSpecialOffer( String placement )
	{
		if (placement == null) placement = "default";
		FglEnhance.showSpecialOffer(placement);
	}

	static public boolean isOfferwallReady( String placement )
	{
		if (placement == null) placement = "default";
		return FglEnhance.isOfferwallReady(placement);
	}

	static public void showOfferwall( String placement )
	{
		if (placement == null) placement = "default";
		FglEnhance.showOfferwall(placement);
	}

	static public void requestLocalNotificationPermission()
	{
		FglEnhance.PermissionCallback permissionCallbacks = new FglEnhance.PermissionCallback() {
			public void onPermissionGranted()
			{
				callbackHandler.post( new Runnable() {
					public void run()
					{
						if( callbackObj != null )
							callbackObj.call( "onPermissionGranted", new Object[] {  } );
						
					}
				});
			}
			public void onPermissionRefused()
			{
				callbackHandler.post( new Runnable() {
					public void run()
					{
						if( callbackObj != null )
							callbackObj.call( "onPermissionRefused", new Object[] {  } );
						
					}
				});
			}
		};

		FglEnhance.requestLocalNotificationPermission(permissionCallbacks);
	}
	
	static public void enableLocalNotification( String text, String description, int firstFireTime )
	{
		// If either string is null the request is dropped without scheduling anything;
		// firstFireTime is passed through unchanged.
		if (text != null && description != null)
		{
			FglEnhance.enableLocalNotification(text,description,firstFireTime);
		}
	}

	static public void disableLocalNotification()
	{
		FglEnhance.disableLocalNotification();
	}

	static public void logSimpleEvent( String event)
	{
		if (event != null)
		{
			FglEnhance.logEvent(event);
		}
	}
	
	static public void logEvent( String event, String key, String value)
	{
		// Any null among the three arguments drops the event entirely rather than logging a
		// partial one.
		if (event != null && key != null && value != null)
		{
			FglEnhance.logEvent(event, key, value);
		}
	}

	static public boolean isPurchasingSupported()
	{
		return FglEnhanceInAppPurchases.isSupported();
	}

	static public void attemptPurchase( String sku )
	{
		// Returning here means no success or failure callback is ever created, so Haxe gets no
		// answer for a null sku.
		if (sku == null) return;

		FglEnhanceInAppPurchases.PurchaseCallback purchaseCallbacks = new FglEnhanceInAppPurchases.PurchaseCallback() {
			public void onPurchaseSuccess()
			{
				callbackHandler.post( new Runnable() {
					public void run()
					{
						if( callbackObj != null )
							callbackObj.call( "onPurchaseSuccess", new Object[] {  } );
					}
				});
			}
			public void onPurchaseFailed()
			{
				callbackHandler.post( new Runnable() {
					public void run()
					{
						if( callbackObj != null )
							callbackObj.call( "onPurchaseFailed", new Object[] {  } );
						
					}
				});
			}
		};

		FglEnhanceInAppPurchases.attemptPurchase(sku, purchaseCallbacks);
	}

	static public String getDisplayPrice( String sku, String defaultString)
	{
		// Null input yields an empty string rather than defaultString, and the SDK is not
		// consulted.
		if (sku == null || defaultString == null) {return "";}

		return FglEnhanceInAppPurchases.getDisplayPrice(sku, defaultString);
	}

	static public boolean isItemOwned( String sku )
	{
		// A null sku counts as not owned without asking the SDK.
		if (sku == null) return false;

		return FglEnhanceInAppPurchases.isItemOwned(sku);
	}

	static public int getOwnedItemCount( String sku )
	{
		if (sku == null) return 0;
		return FglEnhanceInAppPurchases.getOwnedItemCount(sku);
	}

	static public void consume( String sku )
	{
		// As in attemptPurchase, a null sku returns before any callback exists, so neither
		// onConsumeSuccess nor onConsumeFailed reaches Haxe.
		if (sku == null) return;

		FglEnhanceInAppPurchases.ConsumeCallback consumeCallbacks = new FglEnhanceInAppPurchases.ConsumeCallback() {
			public void onConsumeSuccess()
			{
				callbackHandler.post( new Runnable() {
					public void run()
					{
						if( callbackObj != null )
							callbackObj.call( "onConsumeSuccess", new Object[] {  } );
					}
				});
			}
			public void onConsumeFailed()
			{
				callbackHandler.post( new Runnable() {
					public void run()
					{
						if( callbackObj != null )
							callbackObj.call( "onConsumeFailed", new Object[] {  } );
					}
				});
			}
		};

		FglEnhanceInAppPurchases.consume(sku, consumeCallbacks);
	}
}
