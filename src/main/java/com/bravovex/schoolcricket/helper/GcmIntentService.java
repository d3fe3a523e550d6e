package com.bravovex.schoolcricket.helper;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.bravovex.schoolcricket.R;
import com.bravovex.schoolcricket.StartupActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Turns a GCM message into a notification that opens StartupActivity. A message containing
 * "declined" is also passed to the running GameSer, if there is one.
 */
public class GcmIntentService extends IntentService {
	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);
		if (!extras.isEmpty()) {
			// Send-error and deleted messages are ignored; only regular messages produce a
			// notification.
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				String alertTitle = extras.getString("title");
				String alertContent = extras.getString("message");

				NotificationCompat.Builder mBuilder =
				        new NotificationCompat.Builder(this)
				        .setContentTitle(alertTitle)
				        .setContentText(alertContent)
						.setTicker(alertContent)
				        .setSmallIcon(R.drawable.notificationlogo)
				        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
						.setAutoCancel(true);
				mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;

				// Creates an explicit intent for an Activity in your app
		        Intent targetIntent = new Intent(this, StartupActivity.class);
		        targetIntent.putExtra("notificationId", 111);

		        TaskStackBuilder stackBuilder = TaskStackBuilder.from(this);
		        // Builds the back stack from StartupActivity's declared parent, so Back goes to that
		        // parent rather than leaving the app.
		        stackBuilder.addParentStack(StartupActivity.class);
		        stackBuilder.addNextIntent(targetIntent);
		        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
		        PendingIntent resultPendingIntent =	stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);

				NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		        mBuilder.setContentIntent(resultPendingIntent);

		        // A fixed id, so each new message replaces the previous notification.
		        int mNotificationId = 111;
		        mNotifyMgr.notify(mNotificationId, mBuilder.getNotification());
		        
		        // Needs a "message" extra, or a NullPointerException is thrown. A decline is passed
		        // on only when a GameSer has been created.
		        if (alertContent.contains("declined")) {
		        	GameSer gameService = GameSer.instance;
		        	if (gameService != null)
		        		gameService.forwardMessage(alertContent);
				}
			}
		}
		// Releases the wake lock for every intent, including ignored types and empty extras.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
