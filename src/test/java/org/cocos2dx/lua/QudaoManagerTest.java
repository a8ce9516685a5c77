/*
 * Robolectric tests that drive QudaoManager's public methods against a set-up AppActivity. They
 * check the effects: calls recorded by ShadowQudaoManager, dialogs, toasts, started intents, the
 * clipboard, alarms, notifications and OBB download state. Each test starts from a fresh activity
 * and an emptied call list. The manager is a process-wide singleton, so tests that touch the
 * downloader reset it through TestSupport first, and the billing switch is restored in a finally
 * block.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.vending.billing.PlayBilling;
import com.google.android.vending.expansion.downloader.impl.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.ShadowQudaoManager;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

// QudaoManager, called as the engine calls it once AppActivity is up.
@RunWith(RobolectricTestRunner.class)
public class QudaoManagerTest {
	private AppActivity activity;
	private QudaoManager qudaoManager;

	@Before
	public void setUp() {
		// The activity must be set up before getInstance is used, because its onCreate initializes
		// the manager with it.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		qudaoManager = (QudaoManager) QudaoManager.getInstance();
		// Cleared after setup so the channel and device calls made during creation do not count.
		ShadowQudaoManager.calls.clear();
	}

	private String lastCall() {
		// Throws if nothing has been recorded yet.
		return ShadowQudaoManager.calls.get(ShadowQudaoManager.calls.size() - 1);
	}

	@Test
	public void quitAsksAndNoResumes() {
		// With false no dialog appears at all; with true the player is asked first.
		qudaoManager.onExitGame(false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		qudaoManager.onExitGame(true);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you want to quit?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the queued dismissal so that isShowing reflects the click.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void loginAndInitCallBackReachNative() {
		qudaoManager.startQdLogin(1);
		qudaoManager.sdkInitCallBack(true);
		// The login is reported with five empty arguments, before the init success call.
		assertEquals(Arrays.asList("nativeSetQdLogin(, , , , )", "onInitSucess()"), ShadowQudaoManager.calls);
	}

	@Test
	public void advertisingIdComesFromAWorkerThread() throws InterruptedException {
		qudaoManager.setGoogleAdId();
		// Polls for up to 2 seconds (200 × 10 ms), because the ID arrives from another thread.
		for (int i = 0; i < 200 && ShadowQudaoManager.calls.isEmpty(); i++) {
			Thread.sleep(10);
		}
		// Exactly one call, carrying an empty ID.
		assertEquals(Arrays.asList("setAdvertisingId()"), ShadowQudaoManager.calls);
	}

	// Records what had been started when the process is killed.
	@Implements(android.os.Process.class)
	public static class ShadowKilledProcess extends ShadowProcess {
		/**
		 * Set when killProcess is called, in place of ending the test process.
		 */
		static Intent startedBeforeKill;

		@Implementation
		protected static void killProcess(int pid) {
			// Peeking leaves the intent queued, which shows it was started before the kill.
			startedBeforeKill = shadowOf((Activity) AppActivity.getContext()).peekNextStartedActivity();
		}
	}

	@Test
	@Config(shadows = ShadowKilledProcess.class)
	public void restartToastsThenStartsTheSplashAndEnds() {
		qudaoManager.reStartGame();
		assertEquals("will restart...", ShadowToast.getTextOfLatestToast());
		// At 1999 ms nothing has been killed yet; the restart happens at exactly 2000 ms.
		ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
		assertNull(ShadowKilledProcess.startedBeforeKill);
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		Intent intent = ShadowKilledProcess.startedBeforeKill;
		assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
		// CLEAR_TOP is checked through a mask, so other flags may be set as well.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

		ShadowLog.clear();
		// With a null context the restart only logs under the manager's debug tag.
		QudaoManager.doRestart(null);
		assertEquals("Was not able to restart application, Context null",
				ShadowLog.getLogsForTag("cocos2d-x\u00a0debug\u00a0info").get(0).msg);
	}

	@Test
	public void buyIsUnpaidUnlessBillingPays() throws Exception {
		qudaoManager.startBuyItems("gem_60", 6, "60 gems", "order-1");
		// By default billing answers USER_CANCELED, and the manager then reports
		// payMoneyCallBack(2).
		assertEquals("payMoneyCallBack(2)", lastCall());
		PlayBilling.setPaying(true);
		try {
			qudaoManager.startBuyItems("gem_60", 6, "60 gems", "order-1");
		} finally {
			// Restored in finally so that later tests keep getting unpaid purchases even if the
			// call throws.
			PlayBilling.setPaying(false);
		}
		assertTrue(lastCall().startsWith("payMoneyCheckInfo("));
		// 18 is the length of "payMoneyCheckInfo("; cutting that prefix and the closing
		// parenthesis leaves the receipt JSON.
		JSONObject receipt = new JSONObject(lastCall().substring(18, lastCall().length() - 1));
		assertEquals("gem_60", receipt.getString("productId"));
		// The order ID travels as the developer payload.
		assertEquals("order-1", receipt.getString("developerPayload"));
	}

	@Test
	public void rateAndLinkOpenViewIntents() {
		qudaoManager.appraiseGameInfo();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.qianjigame.tianjigp", market.getDataString());
		// openLinkBySystem is private, so it is called through reflection.
		TestSupport.callPrivate(qudaoManager, "openLinkBySystem", "https://example.com/news");
		assertEquals("https://example.com/news", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void pushIdsClearNotificationsAndEndInSemicolons() {
		NotificationManager notificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(1, new Notification());
		qudaoManager.initNotification("a;b;");
		// initNotification clears any notification already shown.
		assertEquals(0, shadowOf(notificationManager).size());
		qudaoManager.initNotification("c;d");
		qudaoManager.addLunchDinnerPushInfo();
		// Only entries followed by a semicolon count, so "c;d" adds c but not d; the lunch and
		// dinner call then adds 5713 and 5714.
		assertEquals(Arrays.asList("addPushMessage(a)", "addPushMessage(b)", "addPushMessage(c)",
				"addPushMessage(5713)", "addPushMessage(5714)"), ShadowQudaoManager.calls);
	}

	@Test
	public void clipboardHoldsTheText() {
		qudaoManager.getInfoToboard("invite code 42");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite code 42", clipboard.getText().toString());
	}

	@Test
	public void freeSpaceIsWholeMegabytes() {
		// 1000 blocks of 4096 bytes: 3.9 MB
		ShadowStatFs.registerStats(activity.getFilesDir(), 5000, 1000, 1000);
		// 4,096,000 bytes ÷ 1,048,576 = 3.906, which is truncated to 3.
		assertEquals(3.0, qudaoManager.getLeftMemoryInfo(), 0);
	}

	@Test
	public void systemTimeCountsSecondsSinceBoot() {
		// Values are whole seconds, so advancing the clock by 90 s adds exactly 90.
		long before = qudaoManager.getSystemTime();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
		assertEquals(before + 90, qudaoManager.getSystemTime());
	}

	@Test
	public void obbStateReachesNative() throws Exception {
		String path = qudaoManager.getObbFilePath();
		// The path is Android/obb/<package>/ followed by the OBB file name.
		assertTrue(path.endsWith("Android/obb/com.qianjigame.tianjigp/main.170803.com.qianjigame.tianjigp.obb"));
		TestSupport.newDownloader();
		qudaoManager.startDownloadObbFiles();
		qudaoManager.getObbFileStateInfo();
		// Without the file the downloader connects, and connecting reports state 15,
		// STATE_FAILED_UNLICENSED.
		assertEquals("setDownLoadObbState(15)", lastCall()); // the licence check refuses
		DownloadManager.downloadState = 0;
		// A second start while a downloader exists does nothing: there is no connect, so the state
		// stays 0.
		qudaoManager.startDownloadObbFiles(); // one downloader only
		assertEquals(0, DownloadManager.downloadState);

		// A 1234-byte file at the path counts as downloaded.
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(new byte[1234]);
		}
		TestSupport.newDownloader();
		qudaoManager.startDownloadObbFiles();
		ShadowQudaoManager.calls.clear();
		qudaoManager.getObbFileStateInfo();
		// With the file present the downloader reports 100 percent and the file's length twice,
		// then STATE_COMPLETED (5), in that order.
		assertEquals(Arrays.asList("setDownloadObbInfo(100, 1234, 1234)", "setDownLoadObbState(5)"),
				ShadowQudaoManager.calls);
	}

	/**
	 * Schedules message 7 at the given hour and minute; scheduling the same ID again replaces the
	 * earlier alarm, so the peeked alarm is the latest one.
	 */
	private ShadowAlarmManager.ScheduledAlarm addNotificationAt(Calendar when) {
		qudaoManager.addNotification(7, when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE), "Lunch is ready");
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
	}

	@Test
	public void dailyAlarmAtTheNextTimeShowsTheText() throws Exception {
		long now = System.currentTimeMillis();
		Calendar when = Calendar.getInstance();
		when.add(Calendar.MINUTE, 2); // still ahead: today (or just after midnight)
		ShadowAlarmManager.ScheduledAlarm alarm = addNotificationAt(when);
		// Seconds and milliseconds are zeroed, so the trigger lands between 60 and 120 seconds
		// ahead.
		assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + 120000);
		when.add(Calendar.MINUTE, -3); // passed: tomorrow
		alarm = addNotificationAt(when);
		// Three minutes earlier is already past, so a day is added, and the trigger falls within
		// the two minutes before now plus 86,400,000 ms.
		assertTrue(alarm.triggerAtTime > now + 86400000 - 120000 && alarm.triggerAtTime <= now + 86400000);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

		// Firing the alarm's PendingIntent sends the broadcast that posts the notification; idling
		// the main looper lets the receiver run.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf((NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals("Lunch is ready", notification.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void cancelRemovesLunchAndDinner() {
		NotificationManager notificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		qudaoManager.addNotification(5713, 12, 0, "lunch");
		qudaoManager.addNotification(5714, 18, 0, "dinner");
		notificationManager.notify(5713, new Notification());
		notificationManager.notify(5714, new Notification());
		qudaoManager.cancelLunchDinnerPushInfo();
		// Cancelling by both IDs removes both alarms and both notifications already shown.
		assertNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
		assertEquals(0, shadowOf(notificationManager).size());
	}

	@Test
	public void networkIsNoneWifiOrOther() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// 0 means no network, 1 Wi-Fi and 2 any other connected type; a disconnected Wi-Fi counts
		// as none.
		assertEquals(0, qudaoManager.GetCurrntNet());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, qudaoManager.GetCurrntNet());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(2, qudaoManager.GetCurrntNet());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(0, qudaoManager.GetCurrntNet());
	}

	@Test
	public void jsonGivesValuesOrEmptyForBadInput() {
		// Numbers come back as strings. A missing key, text that is not JSON, an index out of
		// range, an object where an array is expected and truncated JSON all give "" or 0.
		assertEquals("60", qudaoManager.getJsonInfoByKey("{\"gems\":60}", "gems"));
		assertEquals("", qudaoManager.getJsonInfoByKey("{\"gems\":60}", "gold"));
		assertEquals("", qudaoManager.getJsonInfoByKey("gems", "gems"));
		assertEquals("{\"id\":2}", qudaoManager.getJsonArrayInfoByIndex("[\"a\",{\"id\":2}]", 1));
		assertEquals("", qudaoManager.getJsonArrayInfoByIndex("[\"a\"]", 1));
		assertEquals("", qudaoManager.getJsonArrayInfoByIndex("{}", 0));
		assertEquals(2, qudaoManager.getJsonArrayLength("[1,2]"));
		assertEquals(0, qudaoManager.getJsonArrayLength("[1,"));
	}
}
