/*
 * Plain stand-in for Urban Airship's PushManager, which no registry serves. It keeps the app's
 * intent receiver and, once push is enabled after takeOff, a push id made on this device; no push
 * service is contacted, so no push ever arrives from outside.
 */
package com.urbanairship.push;

import android.content.BroadcastReceiver;

import com.urbanairship.UAirship;

import java.util.UUID;

public class PushManager {

	public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.NOTIFICATION_OPENED";

	private static final PushManager shared = new PushManager();

	private Class<? extends BroadcastReceiver> intentReceiver;
	private String apid;

	public static PushManager shared() {
		if (UAirship.shared() == null) {
			throw new IllegalStateException("UAirship.takeOff must be called first");
		}
		return shared;
	}

	public static void enablePush() {
		PushManager manager = shared();
		if (manager.apid == null) {
			manager.apid = UUID.randomUUID().toString();
		}
	}

	public void setIntentReceiver(Class<? extends BroadcastReceiver> receiver) {
		intentReceiver = receiver;
	}

	public Class<? extends BroadcastReceiver> getIntentReceiver() {
		return intentReceiver;
	}

	public String getAPID() {
		return apid;
	}
}
