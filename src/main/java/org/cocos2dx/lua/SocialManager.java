/*
 * Keeps a singleton bound to the game activity and opens external pages chosen by a numeric tag.
 * Server configuration arrives as a ';'-terminated string that is split into configInfoList. Its
 * first entry supplies the key for tag 1 and its second the URL for tag 2, while tag -1 opens the
 * URL passed in. initSocialActivity must run before jumpToBrowserByURL, which posts all its work
 * to the UI thread.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class SocialManager {
	private static final String TAG = "cocos2d-x\u00a0debug\u00a0info";
	private static SocialManager actInstance = null;

	public static Object getInstance() {
		if (actInstance == null) {
			actInstance = new SocialManager();
		}
		return actInstance;
	}

	private AppActivity gameActivity = null; // android 活动

	private SocialManager() {
	}

	public void initSocialActivity(AppActivity activity) {
		gameActivity = activity;
	}

	private ArrayList<String> configInfoList = new ArrayList<String>(); // 服务器配置信息

	/**
	 * Entries are appended and never cleared, so a later call adds after earlier ones. "a;b;"
	 * yields ["a","b"], and any text after the last ';' is dropped.
	 */
	private void setGameConfigInfo(String gameInfo) {
		String tempInfo = "";
		int j = 0;
		for (int i = 0; i < gameInfo.length(); i++) {
			if (gameInfo.charAt(i) == ';') {
				tempInfo = gameInfo.substring(j, i);
				Log.d(TAG, "tempInfo=" + tempInfo);
				configInfoList.add(tempInfo); // 添加游戏辅助服务器信息
				j = i + 1;
			}
		}
	}

	// 显示游戏help FAQ部分
	public void showHelpFAQ() {
		gameActivity.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	// 分享游戏信息
	public void shareGameInfo() {

	}

	// 请好友帮助游戏信息
	public void inviteGameInfo(String gameInfo) {

	}

	// 支持游戏信息
	public void supportGameInfo() {

	}

	// 分享游戏内容文本信息
	public void shareGameLink(String tilte, String content) {

	}

	// 跳转到群组
	public void gotoGroup(int groupID) {
	}

	/**
	 * Shared with the tag -1 runnable, which reads it when it runs, not when it is posted.
	 */
	private String url_str = "";

	/**
	 * Tags other than -1, 1 or 2 do nothing.
	 */
	void jumpToBrowserByURL(int urlTag, String urlInfo) {
		url_str = urlInfo;
		if (urlTag == -1) {
			gameActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (url_str.length() > 0) {
						Uri uri = Uri.parse(url_str);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						gameActivity.startActivity(it);
					}
				}
			});
		} else if (urlTag == 1) {
			gameActivity.runOnUiThread(new Runnable() {
				public void run() {
					// This default is used only when no configuration entries exist.
					String groupKey = "YOUR_QQ_GROUP_KEY";
					if (configInfoList.size() > 0) {
						groupKey = configInfoList.get(0);
					}
					Log.d(TAG, "groupKey=" + groupKey);
					Intent intent = new Intent();
					intent.setData(Uri
							.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
									+ groupKey));
					// A failure to start, for example when no installed app handles the URI, is
					// swallowed.
					try {
						gameActivity.startActivity(intent);
					} catch (Exception e) {
					}
				}
			});
		} else if (urlTag == 2) {
			gameActivity.runOnUiThread(new Runnable() {
				public void run() {
					gameActivity.runOnUiThread(new Runnable() {
						public void run() {
							// Needs at least two entries; with fewer, nothing opens.
							if (configInfoList.size() > 1) {
								String urlStr = configInfoList.get(1);
								Uri uri = Uri.parse(urlStr);
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								gameActivity.startActivity(it);
							}
						}

					});
				}
			});
		}

	}

	private native static void shareGameLinkCallBack();

	private native static void inviteGameCallBack();
}
