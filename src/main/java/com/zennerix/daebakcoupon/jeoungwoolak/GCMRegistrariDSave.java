/*
 * Background task that posts a member id and a push key as user_id and push_notification_key. It
 * calls the blocking requestService, so it has to run through execute and not on the UI thread.
 */
package com.zennerix.daebakcoupon.jeoungwoolak;

import android.content.Context;
import android.os.AsyncTask;

import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.util.Global;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Saves the push registration id of a member on the server: execute(userId, regId).
 */
public class GCMRegistrariDSave extends AsyncTask<String, Void, Void> {

	private Context context;

	public GCMRegistrariDSave(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(String... params) {
		ArrayList<NameValuePair> dataList = new ArrayList<NameValuePair>();
		// execute must get two arguments; with fewer, this throws ArrayIndexOutOfBoundsException
		// on the worker thread.
		dataList.add(new BasicNameValuePair("user_id", params[0]));
		dataList.add(new BasicNameValuePair("push_notification_key", params[1]));
		// The reply is ignored, so a failed save gives null here and is neither retried nor
		// reported.
		Request.getInstance().requestService(context, Global.URL_SAVE_GCM, dataList);
		return null;
	}
}
