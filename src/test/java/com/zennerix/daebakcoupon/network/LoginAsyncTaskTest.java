package com.zennerix.daebakcoupon.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginAsyncTaskTest {
	@Test
	public void loginIsCheckedByTheServer() throws Exception {
		BackendServer server = BackendServer.start(0);
		System.setProperty("daebakcoupon.server", server.baseUrl());
		try {
			Context ctx = RuntimeEnvironment.getApplication();
			JSONObject member = server.members().get(0);
			String id = member.getString("user_id");

			assertEquals("ok", login(ctx, id, member.getString("user_pswd")));
			assertEquals(id, Common.userId);
			assertEquals(String.valueOf(member.getInt("no")), Common.userNo);

			assertEquals(ctx.getString(R.string.notmatchpw), login(ctx, id, "wrong" + member.getString("user_pswd")));
		} finally {
			System.clearProperty("daebakcoupon.server");
			server.stop();
		}
	}

	private String login(Context ctx, String id, String pw) throws InterruptedException {
		final String[] result = new String[1];
		new LoginAsyncTask(ctx) {
			public void onLoginSuccess() { result[0] = "ok"; }
			public void onLoginSuccessWithoutKeyPush() { result[0] = "ok"; }
			public void onLoginWithError(String errorMessage) { result[0] = errorMessage; }
		}.execute(id, pw, "test", "");
		for (int i = 0; i < 500 && result[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return result[0];
	}
}
