/*
 * Stand-in for the GCM client library's GCMBaseIntentService, the base of the app's push receiver. onHandleIntent
 * hands "com.google.android.c2dm.intent.RECEIVE" intents to onMessage (a test delivers a push by starting the app's
 * service with such an intent and its extras) and GCMRegistrar.register's REGISTRATION intent to onRegistered.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onRegistered(Context context, String registrationId);

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (ACTION_RECEIVE.equals(intent.getAction())) {
			onMessage(context, intent);
		} else if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
			onRegistered(context, intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID));
		}
	}
}
