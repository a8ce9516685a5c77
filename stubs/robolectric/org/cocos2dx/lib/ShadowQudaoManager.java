// Stand-in for the engine's native side (C++ and Lua, not rebuilt here): a Robolectric shadow of the
// native methods that QudaoManager calls. Each call prints one line and is kept in calls for the tests.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lua.QudaoManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(QudaoManager.class)
public class ShadowQudaoManager {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static void call(String name, Object... args) {
		String line = name + "(" + Arrays.toString(args).replaceAll("^\\[|\\]$", "") + ")";
		System.out.println("native " + line);
		calls.add(line);
	}

	@Implementation
	protected static void addPushMessage(String pushMessage) {
		call("addPushMessage", pushMessage);
	}

	@Implementation
	protected static void setQuDaoTag(int quDaoTag) {
		call("setQuDaoTag", quDaoTag);
	}

	@Implementation
	protected static void onInitSucess() {
		call("onInitSucess");
	}

	@Implementation
	protected static void nativeSetQdLogin(String sdkID, String channelID, String userName, String userIcon,
			String sessionKey) {
		call("nativeSetQdLogin", sdkID, channelID, userName, userIcon, sessionKey);
	}

	@Implementation
	protected static void setAdvertisingId(String googleID) {
		call("setAdvertisingId", googleID);
	}

	@Implementation
	protected static void payMoneyCallBack(int google_pay_Tag) {
		call("payMoneyCallBack", google_pay_Tag);
	}

	@Implementation
	protected static void payMoneyCheckInfo(String payMessage) {
		call("payMoneyCheckInfo", payMessage);
	}

	@Implementation
	protected static void setDeviceInfo(String packetName, String versionCode, String channelID, String deviceID,
			String android_version, String android_model, String countryInfo) {
		call("setDeviceInfo", packetName, versionCode, channelID, deviceID, android_version, android_model,
				countryInfo);
	}

	@Implementation
	protected static void setDownloadObbInfo(long pencent, long downloadFileSize, long allFileSize) {
		call("setDownloadObbInfo", pencent, downloadFileSize, allFileSize);
	}

	@Implementation
	protected static void setDownLoadObbState(int downLoadState) {
		call("setDownLoadObbState", downLoadState);
	}
}
