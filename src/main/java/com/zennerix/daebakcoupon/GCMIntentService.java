/*
 * Handles GCM callbacks. Each incoming message is forwarded as three string extras to a popup
 * activity, and a new registration id is sent to the server only when a user id is stored.
 */
package com.zennerix.daebakcoupon;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.zennerix.daebakcoupon.jeoungwoolak.GCMRegistrariDSave;
import com.zennerix.daebakcoupon.util.Global;
import com.zennerix.daebakcoupon.view.PushPopup;

/**
 * Push receiver: a message (data message, type, no) opens PushPopup; a new registration id is saved on the
 * server for the logged-in member.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(Global.PROJECT_ID);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Intent popup = new Intent(context, PushPopup.class);
		// A service has no task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Any of the three extras may be absent; getStringExtra then gives null, and PushPopup
		// receives null.
		popup.putExtra(PushPopup.TEXT_PARAM, intent.getStringExtra("message"));
		popup.putExtra(PushPopup.TYPE, intent.getStringExtra("type"));
		popup.putExtra(PushPopup.NO, intent.getStringExtra("no"));
		context.startActivity(popup);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		String DaebakUserId = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("DaebakUserId", "");
		// With no stored id, as after logout or a failed login, the new registration id is not
		// sent anywhere.
		if (!DaebakUserId.isEmpty()) {
			new GCMRegistrariDSave(context).execute(DaebakUserId, registrationId);
		}
	}
}
