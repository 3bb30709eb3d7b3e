/*
 * Maps a reminder's type to one of four texts and builds a notification whose tap starts the
 * launcher activity with the type and id as extras. The id used for the notification is also the
 * PendingIntent request code, both derived from the type and id pair.
 */
package com.beldavio.wxjj.bpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.NotifyInfo;

/**
 * Turns reminders into status-bar notifications. A tap opens the launcher screen with the
 * reminder's kind and id.
 */
public final class PushMessageReceiver {

	public static void showNotification(NotifyInfo info) {
		Context context = GlobalApplication.instance;
		// Without the application instance or a reminder nothing is shown.
		if (context == null || info == null) {
			return;
		}
		int textRes;
		// Types 11, 13 and 15 have their own texts; any other type gets the generic one.
		switch (info.type) {
		case 11:
			textRes = R.string.push_room_messages;
			break;
		case 13:
			textRes = R.string.push_group_messages;
			break;
		case 15:
			textRes = R.string.push_friend_messages;
			break;
		default:
			textRes = R.string.push_new_messages;
			break;
		}

		Intent intent = new Intent();
		intent.setClassName(context, "com.beldavio.wxjj.activity.MainActivity");
		intent.putExtra("EXTRA_NOTIFY_TYPE", info.type);
		intent.putExtra("EXTRA_NOTIFY_ID", info.id);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// For type 15 and id "42" this is "15:42".hashCode(); a later reminder with the same pair
		// reuses the code, so it replaces the earlier notification and FLAG_UPDATE_CURRENT
		// refreshes the intent's extras, while different pairs get separate entries.
		int requestCode = (info.type + ":" + info.id).hashCode();
		PendingIntent pending = PendingIntent.getActivity(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(textRes, info.count))
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(requestCode, notification);
	}
}
