/*
 * Turns GCM data messages into status-bar notifications that open HomeActivity. onHandleIntent
 * keeps only messages whose extras carry both a non-empty action and a non-empty message. It picks
 * a title by the lower-cased action and drops actions it does not know. Each notification plays
 * the default sound, vibrates, cancels itself when tapped and gets its own id. Both the early
 * return for unknown actions and the normal end release the wake lock held for the intent.
 */
package com.syvodex.client;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	public void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);
		if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				
			String action = extras.getString("action");
			String message = extras.getString("message");
			if(!TextUtils.isEmpty(action) && !TextUtils.isEmpty(message)) {
				
				NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_statusbar);
				Intent mi = new Intent(this, HomeActivity.class);
				// Lower-casing makes the match ignore case, so "OrderToPay" and "ordertopay" both
				// get the receipt title.
				if(action.toLowerCase().equals("ordertopay")) {
					builder.setContentTitle(getString(R.string.receipt_ready));
					builder.setContentText(message);
				} else if(action.toLowerCase().equals("preordercanceled") || action.toLowerCase().equals("preorderrefunded")) {
					builder.setContentTitle(getString(R.string.your_prepayment_cancelled_));
					builder.setContentText(message);
					// Only the cancel and refund notifications pass the message on to
					// HomeActivity; the other actions open it with no extra.
					mi.putExtra(HomeActivity.MESSAGE, message);
				} else if(action.toLowerCase().equals("custompushmessage")) {
					builder.setContentTitle(getString(R.string.message_from_bar));
					builder.setContentText(message);
				} else {
					// Release the wake lock provided by the WakefulBroadcastReceiver.
					GcmBroadcastReceiver.completeWakefulIntent(intent);
					return;
				}
				// The current time, truncated to int, is the request code and the notification id, so
				// each notification keeps its own PendingIntent and message and none replaces another.
				int id = (int)System.currentTimeMillis();
				PendingIntent pi = PendingIntent.getActivity(this, id, mi, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(pi);
				builder.setAutoCancel(true);
				builder.setDefaults(Notification.DEFAULT_SOUND);
				
				NotificationManager myNM = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

				Notification n;

				// Uses getNotification below Jelly Bean and build from Jelly Bean on; both give
				// the finished Notification.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					n = builder.getNotification();
				else
					n = builder.build();

				// Vibration is added on top of the sound default set on the builder by OR-ing it
				// into the built notification's defaults.
				n.defaults |= Notification.DEFAULT_VIBRATE;

				myNM.notify(id, n);

			}

		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
