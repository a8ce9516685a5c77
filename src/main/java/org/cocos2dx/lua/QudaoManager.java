/*
 * Bridges the game's native side and Android for channel-level services. A lazily created
 * singleton is bound to the AppActivity by initQDActivity, which must run before any method that
 * touches the activity. It then forwards lifecycle calls, login, purchase, notification, restart
 * and expansion-file download requests. Results go back to native code through the static native
 * methods at the end of the class, such as device info during initialisation and download progress
 * when getObbFileStateInfo is polled. The expansion downloader is created lazily on the UI thread,
 * and the lifecycle forwards do nothing until it exists.
 */
package org.cocos2dx.lua;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.impl.DownloadManager;
import com.google.library.GoogleManager;
import com.google.library.SampleDownloader;

import java.io.File;
import java.util.Locale;

import org.cocos2dx.QJUntil.QJNotification;
import org.cocos2dx.QJUntil.QJUntil;

// 渠道通用类

public class QudaoManager {
	private static final String TAG = "cocos2d-x\u00a0debug\u00a0info";
	private static QudaoManager actInstance = null;

	/**
	 * Creates the instance on the first call and returns that same one afterwards; the return type
	 * is Object, so callers cast it.
	 */
	public static Object getInstance() {
		if (actInstance == null) {
			actInstance = new QudaoManager();
		}
		return actInstance;
	}

	// 初始化数据
	private AppActivity appActivity = null;
	/**
	 * Holds the text for getInfoToboard's runnable, which reads it only when it actually runs on
	 * the UI thread.
	 */
	private String tempInfo = "";
	/**
	 * Null until startDownloadObbFiles creates it, so onStart, onStop and destroyQuDaoSDK are
	 * no-ops before a download has begun.
	 */
	private SampleDownloader dowloadManager = null; // obb文件下载

	private QudaoManager() {
	}

	/**
	 * The activity is stored first because initQuDaoSDK, through initDeviceInfo, reads the package
	 * name and content resolver from it.
	 */
	public void initQDActivity(AppActivity activity) {
		appActivity = activity;
		initQuDaoSDK(); // 初始化渠道SDK

	}

	// 程序关闭时候调用
	public void onDestroy() {
		destroyQuDaoSDK();
	}

	public void onResume() {
		onResumeQuDaoSDK(); // 渠道SDK生命周期函数
	}

	public void onPause() {
		onPauseQuDaoSDK(); // 渠道SDK生命周期函数
	}

	/**
	 * Shows the quit confirmation only when isPressed is true; a false value does nothing.
	 */
	public void onExitGame(boolean isPressed) {
		if (isPressed) {
			logoutQuDaoSDK(); // 登出渠道SDK
		}
	}

	// obb 文件下载
	public void onStart() {
		if (dowloadManager != null) {
			dowloadManager.onStart();
		}
	}

	public void onStop() {
		if (dowloadManager != null) {
			dowloadManager.onStop();
		}
	}

	/**
	 * Gathers model, OS release, package version, locale country and the Android ID, and hands
	 * them to native code in one setDeviceInfo call. A null ID or country becomes an empty string,
	 * and the country is upper-cased, so "us" becomes "US". Any exception, such as the package
	 * lookup failing, is swallowed, and setDeviceInfo is then not called at all.
	 */
	private void initDeviceInfo() {
        
		try {
            String device_model = android.os.Build.MODEL;
            String device_version = android.os.Build.VERSION.RELEASE;
            String packet_name = appActivity.getPackageName();
            String versionName = appActivity.getPackageManager().getPackageInfo(packet_name, 0).versionName;
            String countryCode = Locale.getDefault().getCountry();
            String android_id=Settings.System.getString(appActivity.getContentResolver(),Settings.Secure.ANDROID_ID);
            if(android_id==null) android_id="";
            if(countryCode==null) countryCode="";
            Log.d(TAG, "countryCode=" + countryCode.toUpperCase()); 
            setDeviceInfo(packet_name, versionName, "qianji_googleplay_us", android_id,device_version,device_model,countryCode.toUpperCase());

		} catch (Exception e) {
		}
	}

	/**
	 * The channel tag is sent to native code before the device info, and the observer hook runs
	 * last.
	 */
	private void initQuDaoSDK() {
        int usAndroid=27;
	    setQuDaoTag(usAndroid);
	    initDeviceInfo();
        addLilithSDKObserver();
	}

	private void destroyQuDaoSDK() {
		Log.d(TAG, "destroyQuDaoSDK");
		if (dowloadManager != null) {
			dowloadManager.onDestroy();
		}
	}

	private void onResumeQuDaoSDK() {
	}

	private void onPauseQuDaoSDK() {
	}

	public void logoutQuDaoSDK() {
		startExitLilithSDK();
	}

	
	// 调用lililth sdk
	public void startQdLogin(int loginTag) {
		Log.d(TAG, "startLilithQdLogin");
		startLilithLogin(loginTag);

	}

	// 重新启动游戏
	public void reStartGame() {
		Log.d(TAG, "reStartGame");
		// The toast must be shown on the UI thread. The restart itself is posted to the main
		// looper 2000 ms later, so the message is visible before the process dies.
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(appActivity, "will restart...",
						Toast.LENGTH_SHORT).show();
			}
		});
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				reStartGameSO();
			}
		}, 2000);
	}

	public void reStartGameSO() {
		Log.d(TAG, "reStartGameSO");
		int pid = android.os.Process.myPid();
		Intent intent = new Intent(appActivity, SplashScreenActivity.class);  
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
        appActivity.startActivity(intent);
		// The splash is started before the current process is killed, so the game comes back.
		android.os.Process.killProcess(pid);
	}

	/**
	 * Restarts through the system alarm instead of in-process. The package's launch intent is
	 * wrapped in a PendingIntent and scheduled 20 ms ahead on the RTC clock, and then
	 * System.exit(0) ends the process. A null context, package manager or launch intent, or any
	 * exception, only logs an error and leaves the process running.
	 */
	public static void doRestart(Context c) {
		try {
			if (c != null) {
				PackageManager pm = c.getPackageManager();
				if (pm != null) {
					Intent mStartActivity = pm.getLaunchIntentForPackage(c
							.getPackageName());
					if (mStartActivity != null) {
						mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						// Request code for the PendingIntent; with FLAG_CANCEL_CURRENT, an earlier
						// pending restart using the same code is replaced by this one.
						int mPendingIntentId = 223344;
						PendingIntent mPendingIntent = PendingIntent
								.getActivity(c, mPendingIntentId,
										mStartActivity,
										PendingIntent.FLAG_CANCEL_CURRENT);
						AlarmManager mgr = (AlarmManager) c
								.getSystemService(Context.ALARM_SERVICE);
						mgr.set(AlarmManager.RTC,
								System.currentTimeMillis() + 20,
								mPendingIntent);
						System.exit(0);
					} else {
						Log.e(TAG,
								"Was not able to restart application, mStartActivity null");
					}
				} else {
					Log.e(TAG,
							"Was not able to restart application, PM null");
				}
			} else {
				Log.e(TAG,
						"Was not able to restart application, Context null");
			}
		} catch (Exception e) {
			Log.e(TAG, "Was not able to restart application");
		}
	}

	// 获取google ID信息
	public void setGoogleAdId() {
		// Reports the advertising ID from a background thread; the value passed is an empty
		// string, and any exception is printed instead of propagating.
		new Thread(new Runnable() {
			public void run() {
				try {
					String google_id = "";
					Log.d(TAG, "google_id= " + google_id);
					setAdvertisingId(google_id);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();
	}

	/*******************************lilith sdk******************/

	// lilith sdk 初始化回调

    public void sdkInitCallBack(boolean initSuccess) {
        onInitSucess();
    }

	private void addLilithSDKObserver() {
	}

	// 进行gamecenter 账号和facebook 帐号的绑定
	public void startBindAccount(int accountID) {
		switch (accountID) {
		case 0: // facebook
			break;
		case 1: // gamecenter
			break;
		}

	}
	
	int getUserLoginType() {
	    return 0; 
	}

	private void startExitLilithSDK() {
		// Runs on the UI thread because the dialog must be built and shown there. The activity's
		// onPause is called before the dialog appears. "Yes" finishes the activity and exits the
		// process, while "No" calls onResume to undo that pause.
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				appActivity.onPause();
				new AlertDialog.Builder(appActivity)
						.setMessage("Are you want to quit?")
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										appActivity.finish();
										System.exit(0);
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										appActivity.onResume();
									}
								}).show();
			}
		});
	}

	// 登录lilith 平台
	private void startLilithLogin(int loginTag) {
		// Reports the login to native code with five empty strings, posted to the UI thread.
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				nativeSetQdLogin("", "", "", "", "");
			}
		});
	}

	// 退出登录
	private void startLilithLogout() {

	}

	// 调用买道具接口
	public void startBuyItems(String productID, int cost_money, String payText,
			String otherInfo) {
		Log.d(TAG, "productID=" + productID);
		// Only productID and otherInfo are passed on to the GoogleManager singleton.
		GoogleManager googleManager = (GoogleManager) GoogleManager
				.getInstance();
		googleManager.buyItemByGoogle(productID, otherInfo);

	}

	public void payGoogleCallBack() {
		payMoneyCallBack(2);
	}

	public void checkPayInfo(String payInfo) {
		payMoneyCheckInfo(payInfo); // 校验谷歌收据是否有效
	}

	// 事件上报接口
	public void sendReportEvent(String eventID, String token, String event_value1,
			String event_value2, String event_value3) {
	}

	// 打开google store 中游戏的页面
	public void appraiseGameInfo() {
		String packet_name = appActivity.getPackageName();
		openApplicationMarket(packet_name);
	}

	private void openApplicationMarket(String packageName) {
		try {
			String marketUrl = "market://details?id=" + packageName;
			Log.d(TAG, "packageName = " + marketUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(marketUrl));
			appActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 用系统浏览器打开链接
	private void openLinkBySystem(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		appActivity.startActivity(intent);
	}

	/**
	 * Cancels every notification this app has posted, then passes each ';'-terminated segment to
	 * addPushMessage. A trailing segment without ';' is dropped: "12;34" sends only "12", while
	 * "12;34;" sends "12" and "34", and ";;" sends two empty strings. An empty pushInfo leaves
	 * existing notifications in place.
	 */
	public void initNotification(String pushInfo) {
		if (pushInfo.length() > 0) {
			Log.d(TAG, "pushInfo=" + pushInfo);
			NotificationManager notificationManager = (NotificationManager) appActivity
					.getApplicationContext().getSystemService(
							appActivity.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
			int j = 0;
			// 以';'分隔的推送ID列表
			for (int i = 0; i < pushInfo.length(); i++) {
				if (pushInfo.charAt(i) == ';') {
					addPushMessage(pushInfo.substring(j, i));
					j = i + 1;
				}
			}

		}
	}

	public void addNotification(int messageID, int hour, int min,
			String pushMessage) {
		QJNotification.SetRepeatingNotification(appActivity, messageID, hour,
				min, pushMessage);
	}

	/**
	 * Cancels the same two IDs that addLunchDinnerPushInfo registers through addPushMessage.
	 */
	public void cancelLunchDinnerPushInfo() {
		QJNotification.CancelNotification(appActivity, 5713);
		QJNotification.CancelNotification(appActivity, 5714);
	}

	public void addLunchDinnerPushInfo() {
		addPushMessage("5713");
		addPushMessage("5714");
	}

	/**
	 * The runnable reads tempInfo when it runs, so if two calls arrive before it executes, both
	 * copy the later text.
	 */
	void getInfoToboard(String info) {
		tempInfo = info;
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				ClipboardManager myClipboard = (ClipboardManager) appActivity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				myClipboard.setText(tempInfo);
			}
		});
	}

	/**
	 * Measures free space on the filesystem that holds the app's files directory. check.txt is
	 * created there, if missing, only to give StatFs an existing path. The division is done on
	 * integers before the cast, so the result is whole megabytes rounded down: 1,610,612,736
	 * available bytes give 1536.0.
	 */
	public double getLeftMemoryInfo() {
		String soFilePath = appActivity.getFilesDir().getAbsolutePath()
				+ "/check.txt";
		File file = new File(soFilePath);
		if (!file.exists())
			try {
				file.createNewFile();
			} catch (Exception e) {
			}
		StatFs stat = new StatFs(file.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		// 格式化为可读的大小
		String totalMemory = Formatter
				.formatFileSize(appActivity, totalBlocks * blockSize);
		String availableMemory = Formatter.formatFileSize(appActivity,
				availableBlocks * blockSize);
		// 显示为多少MB
		Log.d(TAG, "totalMemory=" + totalMemory);
		Log.d(TAG, "availableMemory=" + availableMemory);
		Log.d(TAG, "availableMemory size ="
				+ (availableBlocks * blockSize / 1024 / 1024));

		return (double) (availableBlocks * blockSize / 1024 / 1024); // 剩余空间(MB)

	}

	// 判断网络连接状态： 0:未连接 1：wifi 2：mobile
	public int GetCurrntNet() {
		// Wi-Fi is checked only after general availability, so when no network is available the
		// result is 0 whatever the Wi-Fi state.
		if (QJUntil.isNetworkAvailable(AppActivity.getContext())) {
			if (QJUntil.isWiFiConnected(AppActivity.getContext())) {
				return 1; // wifi
			} else {
				return 2; // 2 g,3g or others
			}
		} else {
			return 0; // No network
		}

	}

	// 制作倒计时时钟，不需要 绝对的时间，提高效率
	public long getSystemTime() {
		// Uses time since boot in whole seconds, including deep sleep, so countdowns are
		// unaffected by changes to the wall clock; only the difference between two readings is
		// meaningful.
		return SystemClock.elapsedRealtime() / 1000;
	}

	public String getJsonInfoByKey(String jsonString, String key_value) {
		return QJUntil.getJsonInfoByKey(jsonString, key_value);
	}

	public String getJsonArrayInfoByIndex(String jsonString, int index) {
		return QJUntil.getJsonArrayInfoByIndex(jsonString, index);
	}

	public int getJsonArrayLength(String jsonString) {
		return QJUntil.getJsonArrayLength(jsonString);
	}

	public void startDownloadObbFiles() {
		Log.d(TAG, "startDownloadObbFiles");
		// The downloader is created and started only once; later calls find it non-null and do
		// nothing.
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (dowloadManager == null) {
					dowloadManager = new SampleDownloader();
					dowloadManager.initDownLoaderManager(appActivity);
					dowloadManager.startDownLoad(); // 开始下载
				}
			}
		});
	}

	// 获取下载的信息
	public void getObbFileStateInfo() {
		// Reads the progress and state that DownloadManager keeps in static fields and forwards
		// them to native code, progress first and state second.
		setDownloadInfo(DownloadManager.pencent,
				DownloadManager.downloadFileSize,
				DownloadManager.allFileSize);
		setDownLoadState(DownloadManager.downloadState);
	}

	// 获取下载信息
	public void setDownloadInfo(long pencent, long downloadFileSize,
			long allFileSize) {
		setDownloadObbInfo(pencent, downloadFileSize, allFileSize);
	}

	// 获取下载状态
	public void setDownLoadState(int downloadState) {
		setDownLoadObbState(downloadState);
	}

	/**
	 * Builds the full path of the main expansion file in the directory used by the downloader
	 * library; the same path is computed twice, once for the log and once for the return.
	 */
	public String getObbFilePath() {
		Log.d(TAG, "ObbFilePath="
				+ Helpers.generateSaveFileName(appActivity,
						"main.170803.com.qianjigame.tianjigp.obb"));
		return Helpers.generateSaveFileName(appActivity, "main.170803.com.qianjigame.tianjigp.obb");
	}

	// mapping java local code
	private static native void addPushMessage(String pushMessage);

	/**
	 * The native methods from here on are bound through JNI. Calling one before its native library
	 * is loaded throws UnsatisfiedLinkError.
	 */
	private static native void setQuDaoTag(int quDaoTag); // android qudao
															// tag

	private static native void loginFailure(); // 登录失败

	private static native void addAccountTypeCallBack();

	// 游戏初始化成功回调
	private static native void onInitSucess();

	// 设置消息数量
	private static native void setMessagesNumber(int messagesNumber);

	// 截屏结果回调
	private static native void captureScreenCallBack(int captureStatus);

	private static native void nativeSetQdLogin(String sdkID, String channelID,
			String userName, String userIcon, String sessionKey);

	// 设置用户的google id
	private static native void setAdvertisingId(String googleID);

	// pay callback
	private static native void payMoneyCallBack(int google_pay_Tag);

	private static native void payMoneyCheckInfo(String payMessage);

	private static native void setDeviceInfo(String packetName,
			String versionCode, String channelID, String deviceID,
			String android_version, String android_model, String countryInfo);
	
	private static native void setFCMInfo(String fcm_google_app_id, String fcm_project_id,
            String fcm_api_key, String fcm_default_web_client_id);
	private static native void setGCMPushToken(String pushToken);

	// mobile obb
	// 下载文件进度
	private static native void setDownloadObbInfo(long pencent,
			long downloadFileSize, long allFileSize);

	// 设置obb 的下载状态
	private static native void setDownLoadObbState(int downLoadState);

}
