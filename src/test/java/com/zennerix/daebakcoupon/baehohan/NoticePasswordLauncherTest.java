/*
 * Robolectric tests for three screens reached through the AppDriver rule: the paged notice list
 * under the fourth tab with its S01111 detail, the S00111 password form, and the TestMain
 * launcher. Each test seeds or reads rows through d.server, acts with the driver's click and type
 * calls, and waits on asynchronous loads with waitFor. It then asserts on both the views and the
 * server rows.
 */
package com.zennerix.daebakcoupon.baehohan;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennerix.daebakcoupon.AppDriver;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.main.Activity_Splash;
import com.zennerix.daebakcoupon.main.FragmentMain;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode lets the notice test read the width of a really decoded bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticePasswordLauncherTest {
	@Rule
	public final AppDriver d = new AppDriver();

	@Test
	public void noticesPageAndOpen() throws Exception {
		// Adds 22 notices, more than the first page of 20. After the scroll the list holds 23
		// rows, so the last row checked below is a notice the server held before these were added.
		for (int i = 0; i < 22; i++)
			d.server.posts().add(new JSONObject().put("boardNo", 100 + i).put("notice", true).put("language", "1").put("userNo", 0)
					.put("boardTitle", "Notice " + i).put("boardContents", "").put("boardWriteTime", "2026-12-05 10:00:00"));
		FragmentMain main = d.loggedIn();
		d.click(main, R.id.buttonTab4);
		ListView list = d.rows(AppDriver.fragment(main, S00112.class).getView(), R.id.lv_list, 20);
		d.scrollToEnd(list);
		d.rows(AppDriver.fragment(main, S00112.class).getView(), R.id.lv_list, 23);
		View last = d.row(list, 22);
		assertEquals("欢迎使用大发优惠券\n2026-12-01 09:00:00\n 2026-12-01 ~ 2026-12-31", AppDriver.texts(last));
		// Position and id 22 select that last row, and tapping it must open S01111.
		list.performItemClick(last, 22, 22);
		S01111 n = d.next(S01111.class);
		TextView text = (TextView) n.findViewById(R.id.tv_contents);
		// The contents arrive after the screen opens, so the text is polled before any assert.
		d.waitFor(() -> text.getText().length() > 0);
		assertEquals("欢迎使用大发优惠券", ((TextView) n.findViewById(R.id.tv_header_title)).getText().toString());
		assertEquals("下载优惠券，在店内出示即可使用。", text.getText().toString());
		// The first child of ly_image_root gets its drawable later, so the drawable is awaited
		// before its width of 48 is read.
		ImageView photo = (ImageView) ((ViewGroup) n.findViewById(R.id.ly_image_root)).getChildAt(0);
		d.waitFor(() -> photo.getDrawable() != null);
		assertEquals(48, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		d.click(n, R.id.ib_header01);
		assertTrue(n.isFinishing());
	}

	/**
	 * Types the current, new and confirm values, submits them, and returns the parameter of the
	 * confirmation that follows. Each call therefore checks the outcome of one attempt.
	 */
	private String change(S00111 s, String pw, String newPw, String confirm) {
		d.type(s, R.id.et_pw, pw);
		d.type(s, R.id.et_pw_new, newPw);
		d.type(s, R.id.et_pw_confirm, confirm);
		d.click(s, R.id.btn_pwd_chg);
		return d.confirm().parameter;
	}

	@Test
	public void changePassword() throws Exception {
		JSONObject m = d.server.members().get(0);
		FragmentMain main = d.loggedIn();
		d.click(main, R.id.home_menu);
		d.click(main, R.id.rl_password_chg);
		S00111 s = d.next(S00111.class);
		assertEquals("", s.userPswd);
		// the server checks the current password; the screen never holds it
		assertEquals(s.getString(R.string.s00111_pwchg_error1_1), change(s, "12345", "abcd", "abcd"));
		assertEquals(s.getString(R.string.s00111_pwchg_error1_1), change(s, "", "abcd", "abcd"));
		assertEquals("1234", m.getString("user_pswd"));
		// An empty new password also gets error1_1.
		assertEquals(s.getString(R.string.s00111_pwchg_error1_1), change(s, "1234", "", ""));
		// A confirm that differs, even only in case (ABCD), gets error2_1, so the match is
		// case-sensitive. Only the matching pair changes the stored row to abcd.
		assertEquals(s.getString(R.string.s00111_pwchg_error2_1), change(s, "1234", "abcd", "abce"));
		assertEquals(s.getString(R.string.s00111_pwchg_error2_1), change(s, "1234", "abcd", "ABCD"));
		assertEquals(s.getString(R.string.s00111_pwchg_ok_1), change(s, "1234", "abcd", "abcd"));
		assertEquals("abcd", m.getString("user_pswd"));
	}

	@Test
	public void testLauncher() throws Exception {
		TestMain t = d.open(new Intent(d.app, TestMain.class));
		// With no id typed, start stops at a toast and opens nothing.
		d.click(t, R.id.btn_start);
		assertEquals("input Id", ShadowToast.getTextOfLatestToast());
		d.type(t, R.id.et_id, d.server.members().get(0).getString("user_id"));
		d.click(t, R.id.btn_start2);
		assertEquals(Activity_Splash.class.getName(), d.started().getComponent().getClassName());
		// Start now shows S00018 inside TestMain; its list is awaited at 2 entries, with the title
		// read from entry 1. The header button removes the fragment again.
		d.click(t, R.id.btn_start);
		ListView list = (ListView) AppDriver.fragment(t, S00018.class).getView().findViewById(R.id.lv_list);
		d.waitFor(() -> list.getCount() == 2);
		assertEquals("明洞一日游", ((TextView) list.getChildAt(1).findViewById(R.id.tv_list_title)).getText().toString());
		d.click(t, R.id.ib_header01);
		assertNull(AppDriver.fragment(t, S00018.class));
	}
}
