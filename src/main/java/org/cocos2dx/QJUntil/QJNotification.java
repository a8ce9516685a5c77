/*
 * Schedules a daily repeating alarm for each message ID. As the broadcast receiver that the alarm
 * fires, it posts a notification with the stored text, and tapping it opens the app's launch
 * activity. The message ID is both the PendingIntent request code and the notification ID. So
 * scheduling again with the same ID replaces the earlier alarm's text, and cancelling by that ID
 * removes both the alarm and any notification already shown.
 */
package org.cocos2dx.QJUntil;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

// 每日本地推送: 闹钟到时由本接收器显示通知
public class QJNotification extends BroadcastReceiver {
	private static final String MESSAGE_ID = "messageID";
	private static final String PUSH_MESSAGE = "pushMessage";

	/**
	 * PendingIntent matching uses the request code and the intent's component, not its extras, so
	 * the same messageID always yields the same broadcast; FLAG_UPDATE_CURRENT swaps in the new
	 * text.
	 */
	private static PendingIntent getAlarmIntent(Context context, int messageID, String pushMessage) {
		Intent intent = new Intent(context, QJNotification.class);
		intent.putExtra(MESSAGE_ID, messageID);
		intent.putExtra(PUSH_MESSAGE, pushMessage);
		return PendingIntent.getBroadcast(context, messageID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void SetRepeatingNotification(Context context, int messageID, int hour, int min,
			String pushMessage) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// 时间已过则从明天开始
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			// Example: asking for 12:00 at 12:30 gives 12:00 tomorrow; a time of exactly
			// 12:00:00.000 also counts as passed.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, getAlarmIntent(context, messageID, pushMessage));
	}

	public static void CancelNotification(Context context, int messageID) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The empty text does not matter, since cancel matches by request code and intent, not by
		// extras.
		alarmManager.cancel(getAlarmIntent(context, messageID, ""));
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(messageID);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int messageID = intent.getIntExtra(MESSAGE_ID, 0);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(intent.getStringExtra(PUSH_MESSAGE))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, messageID, launch, 0))
				.build();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(messageID, notification);
	}
}
