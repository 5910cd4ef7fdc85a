/*
 * Drives the account screens against the AppDriver's fake server: start and tutorial, login
 * checks, terms and sign-up, password reset, push registration, push popups and member drop. Most
 * tests reach the login screen through the tutorial's start button, then type into fields and
 * click buttons. Each input error is read back through popup(), which consumes the next one-button
 * popup and returns its message, so each check is one assertEquals. The server's first member
 * supplies the id and password, and its JSONObject is shared, so a change made on one side is seen
 * on the other.
 */
package com.zennerix.daebakcoupon.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.zennerix.daebakcoupon.AppDriver;
import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.GCMIntentService;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.baehohan.S01111;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.jeoungwoolak.*;
import com.zennerix.daebakcoupon.main.Activity_Splash;
import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.network.LoginAsyncTask;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;
import com.zennerix.daebakcoupon.view.CustomPopup2btn;
import com.zennerix.daebakcoupon.view.PushPopup;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Start, login, terms, sign-up, password reset, push, popups. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
	@Rule
	public final AppDriver d = new AppDriver();
	/**
	 * The server's own record, not a copy: putting "dropped" or "push_notification_key" on it
	 * changes what the server answers, and reading it shows what the app sent.
	 */
	private JSONObject member;
	private String id, pw;

	@Before
	public void setUp() throws Exception {
		// lengType is static on Common, so it is set before and after each test;
		// passwordResetAsksTheServer expects user_lang "chinese" under this value.
		Common.lengType = "1";
		member = d.server.members().get(0);
		id = member.getString("user_id");
		pw = member.getString("user_pswd");
	}

	@After
	public void tearDown() {
		Common.lengType = "1";
	}

	@Test
	public void startShowsOfflinePopupOrTheTutorialOnce() {
		ConnectivityManager cm = (ConnectivityManager) d.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the connection can be restored after the offline start; a null active network is
		// what makes the start show the no-connection popup.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		d.launch();
		assertEquals(str(R.string.nointernetconnection), popup());
		shadowOf(cm).setActiveNetworkInfo(online);
		d.launch();
		// "Do not see again" is clicked on the second start, so the third start must close the
		// tutorial at once and go straight to the main tabs.
		d.click(d.next(ActivitySwitch.class), R.id.button_donotseeagain);
		d.next(FragmentMain.class);
		d.launch();
		assertTrue(d.next(ActivitySwitch.class).isFinishing());
		d.next(FragmentMain.class);
	}

	@Test
	public void loginChecksInputAndServerAnswer() throws Exception {
		S00005 login = openLogin();
		// The checks run in the app's order: empty id, empty password, wrong password, unknown id,
		// then a dropped member with the right password.
		assertEquals(str(R.string.pleasetypeid), loginError(login, "", ""));
		assertEquals(str(R.string.pleasetypepw), loginError(login, id, ""));
		assertEquals(str(R.string.notmatchpw), loginError(login, id, pw + "0"));
		assertEquals(str(R.string.notmatchid), loginError(login, "nobody@example.com", pw));
		member.put("dropped", true);
		assertEquals(str(R.string.nomoremember), loginError(login, id, pw));
		// Cleared again so the final login with the same values succeeds.
		member.put("dropped", false);
		login(login, id, pw);
		d.next(FragmentMain.class);
		assertEquals(id, Common.userId);
		assertTrue(login.isFinishing());
	}

	@Test
	public void walletLoginAfterLogoutReturnsToTheWallet() {
		// a logout stored "", which a new run reads back from disk as another String object
		d.app.getSharedPreferences("pref", 0).edit().putString("TUTORIAL_VIEW", "1")
				.putString("DaebakUserId", new String("")).putString("DaebakUserPw", new String("")).commit();
		// The tutorial flag is set, yet the tutorial still opens and is passed through before the
		// main tabs.
		d.launch();
		d.next(ActivitySwitch.class);
		FragmentMain main = d.next(FragmentMain.class);
		// The second tab needs a login, so clicking it opens the login screen with nobody signed
		// in.
		d.click(main, R.id.buttonTab2);
		S00005 login = d.next(S00005.class);
		login(login, id, pw);
		d.waitFor(() -> login.isFinishing());
		assertNull(shadowOf(d.app).getNextStartedActivity()); // no error popup from a login with empty values
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Delivers the login's RESULT_OK to the main screen, which must then show pager item 1,
		// the tab that was asked for.
		d.returnResult(login, main);
		assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void termsOpenTheirPagesAndNeedEveryBox() {
		S00005_1 terms = openTerms();
		// Each check button opens its own terms page; the conform boxes are ticked separately, and
		// two of three still gets the full-agreement popup.
		d.click(terms, R.id.button_check1);
		d.next(S00007.class);
		d.click(terms, R.id.button_check2);
		d.next(S00008.class);
		d.click(terms, R.id.button_check3);
		d.next(S00008_1.class);
		d.click(terms, R.id.conformbox1);
		d.click(terms, R.id.conformbox2);
		d.click(terms, R.id.confirm_btn);
		assertEquals(str(R.string.pleasefullagree), popup());
		d.click(terms, R.id.conformbox3);
		d.click(terms, R.id.confirm_btn);
		d.next(S00006.class);
	}

	@Test
	public void signUpChecksInOrderThenLogsIn() throws Exception {
		S00005_1 terms = openTerms();
		for (int box : new int[] { R.id.conformbox1, R.id.conformbox2, R.id.conformbox3 })
			d.click(terms, box);
		d.click(terms, R.id.confirm_btn);
		S00006 s = d.next(S00006.class);
		String email = "new@example.com";
		// Each input fails exactly the next rule: no id, an address without a domain suffix, no
		// password, a 13-character password (4 characters pass), no nickname, a one-letter
		// nickname.
		assertEquals(str(R.string.pleasetypeid), signUpError(s, "", "", ""));
		assertEquals(str(R.string.emailtypetext), signUpError(s, "new@example", "", ""));
		assertEquals(str(R.string.pleasetypepw), signUpError(s, email, "", ""));
		assertEquals(str(R.string.pswdtypetext), signUpError(s, email, "1234567890123", ""));
		assertEquals(str(R.string.pleasetypenametext), signUpError(s, email, "1234", ""));
		assertEquals(str(R.string.nicktypetext), signUpError(s, email, "1234", "N"));
		signUp(s, id, "1234", "Newbie"); // taken: the server answers sameid, nothing opens
		signUp(s, email, "1234", "Newbie");
		d.next(FragmentMain.class);
		// The taken id added no member, so the list grows by one only.
		assertEquals(2, d.server.members().size());
		JSONObject added = d.server.members().get(1);
		assertEquals(email, added.getString("user_id"));
		// Common.userNo holds the server's number as a String, so the int is converted before
		// comparing.
		assertEquals(String.valueOf(added.getInt("no")), Common.userNo);
		assertEquals(email, Common.userId);
		// The id is also saved in the "pref" preferences, the store a later start reads for
		// auto-login.
		assertEquals(email, d.app.getSharedPreferences("pref", 0).getString("DaebakUserId", ""));
	}

	@Test
	public void passwordResetAsksTheServer() throws Exception {
		S00005 login = openLogin();
		d.click(login, R.id.lookpwtext);
		S00009 reset = d.next(S00009.class);
		d.click(reset, R.id.confirm_btn1);
		assertEquals(str(R.string.pleasetypeid), popup());
		d.type(reset, R.id.LookpwId, "nobody@example.com");
		d.click(reset, R.id.confirm_btn1);
		assertEquals(str(R.string.notregsistedtext), popup());
		d.type(reset, R.id.LookpwId, id);
		d.click(reset, R.id.confirm_btn1);
		assertEquals(str(R.string.resetpwsendtext), popup());
		assertTrue(reset.isFinishing());
		assertEquals(1, d.server.resetRequests().size());
		assertEquals(id, d.server.resetRequests().get(0).getString("user_id"));
		assertEquals("chinese", d.server.resetRequests().get(0).getString("user_lang"));
	}

	@Test
	public void loginSavesTheDevicePushIdOnTheServer() throws Exception {
		login(openLogin(), id, pw);
		d.next(FragmentMain.class);
		Intent[] registration = new Intent[1];
		// A one-slot array lets the lambda store the intent; Robolectric only records the service
		// the login starts, so the test builds GCMIntentService with that intent and runs it by
		// hand.
		d.waitFor(() -> (registration[0] = shadowOf(d.app).getNextStartedService()) != null);
		Robolectric.buildService(GCMIntentService.class, registration[0]).create().startCommand(0, 1);
		String regId = GCMRegistrar.getRegistrationId(d.app);
		// The server is updated asynchronously after registration, so the test polls the shared
		// member record.
		d.waitFor(() -> regId.equals(member.getString("push_notification_key")));
		assertEquals(regId, member.getString("push_notification_key"));
		// a key on the server that is not the device's is replaced at the next start's auto-login
		member.put("push_notification_key", "old");
		// A fresh start auto-logs in with the saved id and password.
		d.launch();
		d.next(FragmentMain.class);
		d.waitFor(() -> regId.equals(member.getString("push_notification_key")));
		assertEquals(regId, member.getString("push_notification_key"));
	}

	@Test
	public void loginReplyWithoutPushKeyOrNumber() throws Exception {
		// no push key: a login that registers one, with the member's number; no number: no login
		assertEquals("key 7", login("{\"login\":\"true\",\"no\":7}"));
		assertEquals("error", login("{\"login\":\"true\",\"push_notification_key\":\"k\"}"));
	}

	/**
	 * Runs LoginAsyncTask with its request replaced by a stub that returns the given reply for any
	 * url and parameters, and reports which callback ran, tagged with Common.userNo. userNo is
	 * emptied first, so "key 7" proves the reply's "no" of 7 was stored before
	 * onLoginSuccessWithoutKeyPush ran.
	 */
	private String login(final String reply) throws Exception {
		final String[] got = new String[1];
		LoginAsyncTask task = new LoginAsyncTask(d.app) {
			public void onLoginSuccess() { got[0] = "ok " + Common.userNo; }
			public void onLoginSuccessWithoutKeyPush() { got[0] = "key " + Common.userNo; }
			public void onLoginWithError(String errorMessage) { got[0] = "error"; }
		};
		task.request = new Request() {
			@Override
			public JSONObject requestService(Context ctx, String url, List<NameValuePair> params) {
				try {
					return new JSONObject(reply);
				} catch (JSONException e) {
					// The JSON is built inside requestService, whose override declares no checked
					// exception, so a parse error is rethrown unchecked.
					throw new RuntimeException(e);
				}
			}
		};
		Common.userNo = "";
		// Arguments are id, password, an empty value and "k" as the device's push key.
		task.execute(id, pw, "", "k");
		d.waitFor(() -> got[0] != null);
		return got[0];
	}

	@Test
	public void pushMessageOpensItsNotice() throws Exception {
		d.launch();
		d.next(ActivitySwitch.class);
		JSONObject notice = d.server.posts().get(0);
		// Type "1" with a notice's boardNo makes the popup open that notice when confirmed.
		PushPopup popup = push("New notice", "1", notice.getString("boardNo"));
		// Message and button label are joined by a newline so one comparison covers both; type "1"
		// uses the done1 label, type "2" the done2 label.
		assertEquals("New notice\n" + str(R.string.done1), text(popup, R.id.tv_contents) + "\n" + text(popup, R.id.confirm_btn));
		d.click(popup, R.id.confirm_btn);
		S01111 page = d.next(S01111.class);
		// The page loads its content from the server asynchronously, hence the wait.
		d.waitFor(() -> notice.getString("boardContents").equals(text(page, R.id.tv_contents)));
		assertEquals(notice.getString("boardContents"), text(page, R.id.tv_contents));
		popup = push("Other", "2", "1");
		assertEquals(str(R.string.done2), text(popup, R.id.confirm_btn));
		// Closing with iv_close must end the popup without opening anything.
		d.click(popup, R.id.iv_close);
		assertTrue(popup.isFinishing());
		assertNull(shadowOf(d.app).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void popupAnswersInTheTaiwanLabels() throws Exception {
		FragmentMain main = d.loggedIn();
		d.click(main, R.id.home_menu);
		d.click(main, R.id.rl_drop_member);
		CustomPopup2btn ask = d.next(CustomPopup2btn.class);
		assertEquals(str(R.string.s00014_memeber_drop2) + "\n" + str(R.string.cancel2) + "\n" + str(R.string.done2),
				AppDriver.texts(ask.getWindow().getDecorView()));
		d.click(ask, R.id.cancel_btn);
		// The popup's result is handed back by hand; a cancel leaves the main screen open, a
		// confirm below leads to the splash screen and the server marks the member dropped.
		d.returnResult(ask, main);
		assertFalse(main.isFinishing());
		d.click(main, R.id.rl_drop_member);
		ask = d.next(CustomPopup2btn.class);
		d.click(ask, R.id.confirm_btn);
		d.returnResult(ask, main);
		d.next(Activity_Splash.class);
		d.waitFor(() -> member.getBoolean("dropped"));
		assertTrue(member.getBoolean("dropped"));
	}

	private S00005 openLogin() {
		d.launch();
		d.click(d.next(ActivitySwitch.class), R.id.button_start);
		return d.next(S00005.class);
	}

	private S00005_1 openTerms() {
		d.click(openLogin(), R.id.joinButton);
		return d.next(S00005_1.class);
	}

	private void login(S00005 login, String user, String password) {
		d.type(login, R.id.emailText, user);
		d.type(login, R.id.pwText, password);
		d.click(login, R.id.loginBt);
	}

	private String loginError(S00005 login, String user, String password) {
		login(login, user, password);
		return popup();
	}

	private void signUp(S00006 s, String user, String password, String name) {
		d.type(s, R.id.inputId, user);
		d.type(s, R.id.inputPw, password);
		d.type(s, R.id.inputname, name);
		d.click(s, R.id.confirm_btn);
	}

	private String signUpError(S00006 s, String user, String password, String name) {
		signUp(s, user, password, name);
		return popup();
	}

	/** The next CustomPopup1btn: checks its label and that OK answers RESULT_OK; returns its text. */
	private String popup() {
		CustomPopup1btn p = d.next(CustomPopup1btn.class);
		assertEquals(str(R.string.done1), text(p, R.id.confirm_btn));
		d.click(p, R.id.confirm_btn);
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		return text(p, R.id.custom1_textview);
	}

	private PushPopup push(String message, String type, String no) {
		// The GCM receive action with the three extras the service reads; the service is built and
		// started directly rather than through a broadcast.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message).putExtra("type", type).putExtra("no", no);
		Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
		return d.next(PushPopup.class);
	}

	private String text(Activity a, int viewId) {
		return ((TextView) a.findViewById(viewId)).getText().toString();
	}

	private String str(int resId) {
		return d.app.getString(resId);
	}
}
