/*
 * Static helpers that report whether the active network is connected and whether it is Wi-Fi, and
 * that read single values out of JSON text, turning parse errors into empty results instead of
 * exceptions.
 */
package org.cocos2dx.QJUntil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 工具类: 网络状态, json 解析
public class QJUntil {

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A null active network counts as unavailable, and so does one that exists but is not
		// connected.
		return info != null && info.isConnected();
	}

	public static boolean isWiFiConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	// Bad JSON, a missing key or index gives "" (0 for the length).
	public static String getJsonInfoByKey(String jsonString, String key_value) {
		try {
			return new JSONObject(jsonString).getString(key_value);
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * An element that is not a string comes back as its JSON text, for example an object at that
	 * index.
	 */
	public static String getJsonArrayInfoByIndex(String jsonString, int index) {
		try {
			return new JSONArray(jsonString).getString(index);
		} catch (JSONException e) {
			return "";
		}
	}

	public static int getJsonArrayLength(String jsonString) {
		try {
			return new JSONArray(jsonString).length();
		} catch (JSONException e) {
			return 0;
		}
	}
}
