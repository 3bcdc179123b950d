/*
 * Static facade over two router-supplied providers. Initialization, remote config lookups, event
 * logging, consent and user properties go to a FirebaseProvider; push-message setup and handling
 * go to an FCMProvider. The FirebaseProvider is looked up once and cached in a static field, while
 * the FCMProvider is fetched from Router on every call. Whenever the router yields no provider,
 * each method does nothing, and getFireConfigValue returns an empty string. The convenience event
 * methods build a Bundle or map and pass it through onEventBundle or onEventMap, so every event
 * reaches the provider by one of those two paths.
 */
package com.common.common.statistic;

import android.content.Context;
import android.os.Bundle;

import com.common.common.UserAppHelper;
import com.common.route.statistic.firebase.FCMProvider;
import com.common.route.statistic.firebase.FirebaseProvider;
import com.fendarel.Router;

import java.util.HashMap;
import java.util.Map;

public class FirebaseHelper {
	/**
	 * Cached FirebaseProvider. It stays null while the router has none registered, so the lookup
	 * is retried on each call until one is found.
	 */
	private static FirebaseProvider firebaseProvider;

	public static void fcmInit() {
		FCMProvider fcmProvider = Router.getInstance().getSingleProvider(FCMProvider.class);
		if (fcmProvider != null) {
			fcmProvider.fcmInit();
		}
	}

	public static void fireConfigInit() {
		FirebaseProvider provider = getFirebaseProvider();
		if (provider != null) {
			provider.fireConfigInit();
		}
	}

	public static void firebaseInit(Context context) {
		FirebaseProvider provider = getFirebaseProvider();
		if (provider != null) {
			provider.firebaseInit(context);
		}
	}

	public static String getFireConfigValue(String key) {
		FirebaseProvider provider = getFirebaseProvider();
		if (provider != null) {
			return provider.getFireConfigValue(key);
		}
		return "";
	}

	/**
	 * Only a non-null result is kept. A missing provider is not cached, so a provider registered
	 * later is still picked up.
	 */
	private static FirebaseProvider getFirebaseProvider() {
		if (firebaseProvider == null) {
			firebaseProvider = Router.getInstance().getSingleProvider(FirebaseProvider.class);
		}
		return firebaseProvider;
	}

	protected static void logD(String s) {
		UserAppHelper.LogD("COM-FirebaseProvider", s);
	}

	public static void onEvent(String s) {
		onEventBundle(s, new Bundle());
	}

	/**
	 * The float revenue is stored as a double under "value". The platform id is sent as a string,
	 * and the currency is fixed to USD whatever the source.
	 */
	public static void onEventAdsRevenue(float revenue, int platform, String format, String adUnit, int precisionType) {
        Bundle params = new Bundle();
        params.putDouble("value", revenue);
        params.putString("ad_platform", String.valueOf(platform));
        params.putString("ad_source", adUnit);
        params.putString("ad_format", format);
        params.putInt("precision_type", precisionType);
        params.putString("currency", "USD");
        onEventBundle("ad_revenue", params);
	}

	/**
	 * Every Bundle-based event ends here. With no provider, the event is dropped silently.
	 */
	public static void onEventBundle(String s, Bundle bundle) {
		FirebaseProvider provider = getFirebaseProvider();
		if (provider != null) {
			provider.onEventBundle(s, bundle);
		}
	}

	/**
	 * Logs the event name, then sends it with an empty attribute map through the map path rather
	 * than the Bundle path.
	 */
	public static void onEventByAds(String s) {
		logD("上报广告点击事件：" + s);
		onEventMap(s, new HashMap<>());
	}

	public static void onEventMap(String s, Map<String, Object> map) {
		FirebaseProvider provider = getFirebaseProvider();
		if (provider != null) {
			provider.onEventMap(s, map);
		}
	}

	/**
	 * Sends the event with an empty Bundle first, then logs it. The context parameter is not read.
	 */
	public static void onEventNextDayStart(Context context, String s) {
		onEventBundle(s, new Bundle());
		logD("留存统计:" + s);
	}

	public static void receiveMessageFromBundle(Bundle bundle) {
		FCMProvider fcmProvider = Router.getInstance().getSingleProvider(FCMProvider.class);
		// The bundle is forwarded only when the FCM provider recognizes it as its own message.
		// Other bundles are ignored.
		if (fcmProvider != null && fcmProvider.isValidFCMBundle(bundle)) {
			fcmProvider.receiveMessageFromBundle(bundle);
		}
	}

	/**
	 * The message is passed through untyped as Object, and any interpretation is left to the FCM
	 * provider.
	 */
	public static void receiveMessageFromRemoteMessage(Object remoteMessage) {
		FCMProvider fcmProvider = Router.getInstance().getSingleProvider(FCMProvider.class);
		if (fcmProvider != null) {
			fcmProvider.receiveMessageFromRemoteMessage(remoteMessage);
		}
	}

	public static void setDMAConsent() {
		FirebaseProvider provider = getFirebaseProvider();
		if (provider != null) {
			provider.setDMAConsent();
		}
	}

	public static void setUserProperty(String key, String value) {
		FirebaseProvider provider = getFirebaseProvider();
		if (provider != null) {
			provider.setUserProperty(key, value);
		}
	}
}
