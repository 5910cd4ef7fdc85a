package com.zennerix.daebakcoupon.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zennerix.daebakcoupon.util.Global;
import com.zennerix.daebakcoupon.util.WriteFileLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

/**
 * Form POST (UTF-8) to the backend; the reply body is one JSON object. The system property
 * daebakcoupon.server, when set, replaces the fixed server address at the front of every URL.
 */
public class Request {
	private static Request instance;

	public static interface OnAfterParsedData {
		void onResult(JSONObject jsonobj);
	}

	/**
	 * synchronized, so two threads never create two instances.
	 */
	public static synchronized Request getInstance() {
		if (instance == null) {
			instance = new Request();
		}
		return instance;
	}

	// Runs off the UI thread; the callback gets the reply on the UI thread, and is not called when the request fails.
	public void requestHttp(final Context ctx, final List<NameValuePair> params, final String url, final OnAfterParsedData callback) {
		// The handler is bound to the main looper, so the callback runs on the UI thread whatever
		// thread calls this.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject json = requestService(ctx, url, params);
				// callback may be null, which just sends the request.
				if (json != null && callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(json);
						}
					});
				}
			}
		}).start();
	}

	// Synchronous; null on any failure.
	public JSONObject requestService(Context ctx, String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			String server = System.getProperty("daebakcoupon.server");
			// Only URLs starting with Global.BASE_URL are redirected, and the rest of the path is
			// kept.
			if (server != null && url.startsWith(Global.BASE_URL)) {
				url = server + url.substring(Global.BASE_URL.length());
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// Params are form-encoded as UTF-8, matching the charset in the header.
			out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
			out.close();

			// getInputStream throws on an HTTP error status, which ends in null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at the end of the body, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();

			ResponseJson response = new ResponseJson();
			response.setReponse(body.toString("UTF-8"));
			return response.getResObject();
		} catch (Exception e) {
			WriteFileLog.writeException(e);
			return null;
		} finally {
			if (conn != null) {
				// This runs on success and on failure alike.
				conn.disconnect();
			}
		}
	}
}
