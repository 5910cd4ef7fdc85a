package com.zennerix.daebakcoupon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/**
 * Runs the app as a user would: the backend stand-in on 127.0.0.1, the manifest's launcher, and every screen the
 * app starts from there. With the system property app.screens set to a folder, each screen reached is printed
 * (its visible texts) and saved there as a PNG. A test holds it as a rule: it starts before each test and stops after.
 */
public class AppDriver extends ExternalResource {
	public BackendServer server;
	public Application app;
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	private static int shots;

	@Override
	protected void before() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Port 0 lets the system pick a free port.
		server = BackendServer.start(0);
		// Set before launch and cleared in after(), so each test sees only its own server's
		// address.
		System.setProperty("daebakcoupon.server", server.baseUrl());
	}

	@Override
	protected void after() {
		// A screen already finished or destroyed may throw; that must not stop the rest or leave
		// the server running.
		for (ActivityController<? extends Activity> c : screens) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
			}
		}
		System.clearProperty("daebakcoupon.server");
		server.stop();
	}

	/** Starts the activity the manifest names as MAIN / LAUNCHER. */
	public Activity launch() {
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T open(Intent intent) {
		Class<T> cls;
		try {
			// The intent must name its component explicitly; an implicit intent has none and fails
			// here.
			cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		// setup() takes the activity through create, start, post-create, resume and visible.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		screens.add(c);
		// Idle before showing, so answers to requests made on start are drawn.
		idle();
		show(c.get());
		return c.get();
	}

	/** Waits for the app to start its next screen, and opens it. */
	public <T extends Activity> T next(Class<T> expected) {
		Intent started = started();
		// Names the class actually started, to tell a wrong screen from none.
		if (!expected.getName().equals(started.getComponent().getClassName()))
			throw new AssertionError("started " + started.getComponent().getClassName() + ", not " + expected.getName());
		return open(started);
	}

	/** Hands the result a finished screen set back to the screen that started it for a result. */
	public void returnResult(Activity finished, Activity caller) {
		// The finished screen's intent tells Robolectric which startActivityForResult call, and so
		// which request code, this answers.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		idle();
	}

	public void click(View v) {
		v.performClick();
		idle();
	}

	public void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	/**
	 * Sets the text directly, without key events, and does not idle.
	 */
	public void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Runs what the main looper holds, with a moment for the app's threads: until none of them is at work (a request or
	 * AsyncTask whose answer is still to be posted) and nothing more is posted, at most ten seconds.
	 */
	public void idle() {
		// One 10 s limit shared by both loops.
		long end = System.currentTimeMillis() + 10000;
		try {
			do {
				// Posted work runs first since it may start threads; those threads' answers post
				// more, hence the outer loop.
				shadowOf(Looper.getMainLooper()).idle();
				while (appAtWork() && System.currentTimeMillis() < end)
					Thread.sleep(5);
			} while (!shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** An app thread runs app code or an AsyncTask, or was just started (no frames yet; the JVM's own have none either, but are daemons). */
	private static boolean appAtWork() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			// The test's own thread always has AppDriver frames in this package, so it is skipped.
			if (t.getKey() == Thread.currentThread())
				continue;
			if (t.getValue().length == 0 && !t.getKey().isDaemon())
				return true;
			// Any frame in the app's package or in AsyncTask counts as busy; test classes in that
			// package match too.
			for (StackTraceElement f : t.getValue())
				if (f.getClassName().startsWith("com.zennerix.daebakcoupon.") || f.getClassName().startsWith("android.os.AsyncTask"))
					return true;
		}
		return false;
	}

	/**
	 * Lets the app's threads and the main looper run until the condition holds, at most ten seconds, then until what
	 * the app was doing meanwhile is done (a condition on the server's state holds before the app has its answer).
	 */
	public void waitFor(Callable<Boolean> condition) {
		try {
			// 500 rounds with 20 ms sleeps: about 10 s, plus the time the looper and condition
			// take.
			for (int i = 0; i < 500; i++) {
				ShadowLooper.idleMainLooper();
				if (condition.call()) {
					idle();
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		throw new AssertionError("condition not met within 10 s");
	}

	/** The texts of the visible TextViews under a view, in layout order. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		// Hidden or gone views are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are skipped, so they add no blank lines.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Prints the screen and saves it as a PNG when app.screens names a folder. */
	private void show(Activity a) {
		String dir = System.getProperty("app.screens");
		if (dir == null || dir.isEmpty())
			return;
		View root = a.getWindow().getDecorView();
		// The counter is static, so names stay in order across every test of a run, e.g.
		// "03-FragmentMain".
		String name = String.format("%02d-%s", ++shots, a.getClass().getSimpleName());
		System.out.println("=== " + name + " ===\n" + texts(root));
		try {
			// A screen not yet laid out has size 0, so it is drawn at 480 x 800.
			int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
			root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, w, h);
			Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bmp));
			new File(dir).mkdirs();
			// A file with the same name is overwritten.
			FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Opens the one-button popup the app starts next, presses its confirm button and returns it (its text: parameter). */
	public CustomPopup1btn confirm() {
		CustomPopup1btn p = next(CustomPopup1btn.class);
		click(p, R.id.confirm_btn);
		return p;
	}

	/** The user comes back to a screen once the one over it has closed: it is paused and resumed. */
	public void back(Activity a) {
		for (ActivityController<? extends Activity> c : screens)
			if (c.get() == a)
				c.pause().resume();
		idle();
	}

	/** The fragment of this class the activity's support fragment manager holds, the last added first. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
		List<Fragment> all = a.getSupportFragmentManager().getFragments();
		// A null list starts the index at -1, so nothing is searched and null is returned.
		for (int i = all == null ? -1 : all.size() - 1; i >= 0; i--)
			if (cls.isInstance(all.get(i)))
				return (T) all.get(i);
		return null;
	}

	/** Lets the main looper's clock run on, so delayed posts (e.g. a banner's next ad) are run. */
	public void later(long ms) {
		// Advances the looper's fake clock; no real time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits for the app to start a screen or page (a browser too) and returns its intent, without opening it. */
	public Intent started() {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity takes the intent off Robolectric's list, so a second call waits
		// for the next one.
		waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Starts the app with the seeded member's login saved, as after an earlier session, and opens the tabs. */
	public FragmentMain loggedIn() throws Exception {
		// The first seeded member; its id and password are stored as the app keeps them after a
		// login.
		JSONObject member = server.members().get(0);
		app.getSharedPreferences("pref", 0).edit().putString("DaebakUserId", member.getString("user_id"))
				.putString("DaebakUserPw", member.getString("user_pswd")).commit();
		launch();
		return next(FragmentMain.class);
	}

	/** The fragment added last on the activity's support fragment manager. */
	@SuppressWarnings("unchecked")
	public <T extends Fragment> T top(FragmentActivity a) {
		idle();
		// Fragment.class matches every fragment, so this is the last one in the manager's list.
		return (T) fragment(a, Fragment.class);
	}

	/** The dialog shown last (android.app.Dialog popups). */
	public Dialog dialog() {
		idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Waits until the list holds at least n rows besides its headers and footers, and returns it. */
	public ListView rows(View root, int id, final int n) {
		final ListView lv = (ListView) root.findViewById(id);
		// Only data rows are counted, not headers or footers.
		waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= n);
		return lv;
	}

	/** The row shown at an adapter position (headers included), laid out. */
	public View row(ListView lv, int position) {
		// setSelection brings the row into view; the child index is relative to the first visible
		// row (position 7 with 5 first visible is child 2).
		lv.setSelection(position);
		idle();
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** Scrolls a list to its last row, so that it asks for its next page. */
	public void scrollToEnd(ListView lv) {
		lv.setSelection(lv.getCount() - 1);
		idle();
	}
}
