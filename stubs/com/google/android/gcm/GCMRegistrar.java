/*
 * Stand-in for the GCM client library's GCMRegistrar. No push service is reached: every device and manifest passes
 * the checks, register() makes a new registration id at once and keeps it in SharedPreferences, and when the app
 * declares the service <package>.GCMIntentService it is started with the REGISTRATION intent, as GCM would.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	private static final String PREFS = "com.google.android.gcm";
	private static final String KEY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		// every device may use the stand-in
	}

	public static void checkManifest(Context context) {
		// no manifest entries are needed by the stand-in
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String regId = UUID.randomUUID().toString();
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_REG_ID, regId).commit();
		ComponentName service = new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
		try {
			context.getPackageManager().getServiceInfo(service, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		context.startService(new Intent(ACTION_REGISTRATION).setComponent(service).putExtra(EXTRA_REGISTRATION_ID, regId));
	}
}
