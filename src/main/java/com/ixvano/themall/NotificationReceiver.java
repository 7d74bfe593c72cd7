package com.ixvano.themall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.Logger;
import com.urbanairship.push.PushManager;

/**
 * Push intent receiver handed to PushManager. An opened notification brings up the Messages
 * screen.
 */
public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("Received intent: " + intent.getAction());

		if (PushManager.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent messages = new Intent(context, NotificationActivity.class);
			messages.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(messages);
		}
	}
}
