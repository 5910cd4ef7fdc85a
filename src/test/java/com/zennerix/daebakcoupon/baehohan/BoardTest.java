/*
 * Tests the board against the fake server's posts and replies: list paging and the new-post badge,
 * writing a post with camera and gallery photos that are resized and uploaded, the detail page
 * with replies and deletion, and editing. openBoard signs in and opens the board list, and the
 * list and main screen it stores are used by the other helpers and the tests. Gallery stands in
 * for the device's media store so the image picker has files to show, and photo() waits until
 * ImageLoader has really shown a view's image before it is measured.
 */
package com.zennerix.daebakcoupon.baehohan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennerix.daebakcoupon.AppDriver;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;
import com.zennerix.daebakcoupon.view.CustomPopup2btn;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import nl.changer.polypicker.ImagePickerActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardTest {
	@Rule
	public final AppDriver d = new AppDriver();
	/**
	 * Set by openBoard and reused after detail and write screens return, so the list can be
	 * checked for refreshes.
	 */
	private FragmentMain main;
	private ListView board;

	/**
	 * Appends a post in the fields the fake server serves, with notice false and language "1";
	 * photo "" means no image.
	 */
	private void post(int no, int user, String date, String photo) throws Exception {
		JSONObject p = new JSONObject().put("boardNo", no).put("notice", false).put("language", "1").put("userNo", user)
				.put("boardTitle", "Post " + no).put("boardContents", "Text " + no).put("boardPhoto1", photo).put("boardWriteTime", date);
		d.server.posts().add(p);
	}

	private void openBoard() throws Exception {
		main = d.loggedIn();
		d.click(main, R.id.homeFunBtn);
		board = (ListView) main.findViewById(R.id.lv_list);
		// Position 0 is not a post (the count is 1 plus the posts), so more than one row means the
		// first page arrived.
		d.waitFor(() -> board.getCount() > 1);
	}

	private S00123 open(int row) {
		// The child index equals the position only while the list is scrolled to the top.
		board.performItemClick(board.getChildAt(row), row, row);
		return d.next(S00123.class);
	}

	private void scrollToEnd(ListView list, int count) {
		// Selecting the last row makes the list load its next page; after the count reaches the
		// expected total the new last row is selected so it is laid out, and idle() runs what that
		// posted.
		list.setSelection(list.getCount() - 1);
		d.waitFor(() -> list.getCount() == count);
		list.setSelection(count - 1);
		d.idle();
	}

	/**
	 * The image the loader shows for the address the view was last given. A recycled row holds the last row's image, or
	 * the empty BitmapDrawable the board sets on rows without a photo, until the loader's own is shown (from its memory
	 * cache at once, still under the view's key; else posted, and the key is cleared).
	 */
	private Bitmap photo(ImageView v) {
		d.waitFor(() -> {
			Bitmap b = v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
			String key = ImageLoader.getInstance().getLoadingUriForView(v);
			// Ready when a bitmap is shown and either the loader has cleared its key or the bitmap
			// is the cached one under that key, so an image left in a recycled row is not mistaken
			// for this row's.
			return b != null && (key == null || b == ImageLoader.getInstance().getMemoryCache().get(key));
		});
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	@Test
	public void boardListShowsPostsAndPages() throws Exception {
		// Posts dated today get the new badge, the one dated 2020 does not.
		String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// 25 posts: 100 from 2020, 101 to 123 from today without photos, and 124 from today with a
		// photo and two replies.
		post(100, 1, "2020-01-01 10:00:00", "");
		for (int i = 101; i < 124; i++)
			post(i, 1, today, "");
		post(124, 1, today, d.server.baseUrl() + "img/p124.png");
		for (int i = 0; i < 2; i++)
			d.server.replies().add(new JSONObject().put("replyNo", 90 + i).put("boardNo", 124).put("userNo", 1).put("replyContents", "r").put("date", today));
		openBoard();
		// The first page holds 20 posts after position 0, with post 124 on the first post row.
		assertEquals(1 + 20, board.getCount());
		View row = board.getChildAt(1);
		assertEquals("Post 124\nText 124\n(Comment 2)", AppDriver.texts(row));
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_new).getVisibility());
		// The photo row shows the image served for the post, 48 pixels wide.
		assertEquals(48, photo((ImageView) row.findViewById(R.id.iv_list_img)).getWidth());

		// The second page takes the count to 1 + 26.
		scrollToEnd(board, 1 + 26);
		// The last child is skipped, so the one before it holds post 100, the oldest.
		View last = board.getChildAt(board.getChildCount() - 2);
		assertEquals("Post 100\nText 100\n(Comment 0)", AppDriver.texts(last));
		assertEquals(View.INVISIBLE, last.findViewById(R.id.img_new).getVisibility());
	}

	/** The device's gallery as the picker reads it: MediaStore rows with the DATA path of each image. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself; the test clears it before
		 * filling it.
		 */
		static final List<String> paths = new ArrayList<String>();

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
			// MatrixCursor needs one value per column, so this answers only queries asking for a
			// single column, the DATA path.
			MatrixCursor c = new MatrixCursor(cols);
			for (String p : paths)
				c.addRow(new Object[] { p });
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private static void jpeg(String path, int color) throws Exception {
		// A solid 1600 by 1200 picture; the uploaded copies are expected at 800 wide.
		Bitmap b = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream(path);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private String check(Activity a, String title, String body) {
		// A null title skips the title field, for the reply screen that has none.
		if (title != null)
			d.type(a, R.id.et_title, title);
		d.type(a, R.id.et_contents, body);
		d.click(a, R.id.ib_header02);
		// The one-button popup's parameter is its message.
		return d.next(CustomPopup1btn.class).parameter;
	}

	private static String bytes(int n) {
		// A new char array is filled with '\0', so replacing that gives n copies of 'x'.
		return new String(new char[n]).replace('\0', 'x');
	}

	@Test
	public void writePostWithPhotos() throws Exception {
		File pics = d.app.getExternalFilesDir(null);
		Gallery.paths.clear();
		for (int i = 0; i < 3; i++) {
			Gallery.paths.add(new File(pics, "g" + i + ".jpg").getPath());
			jpeg(Gallery.paths.get(i), Color.rgb(40 * i, 200, 100));
		}
		Robolectric.buildContentProvider(Gallery.class).create("media");
		openBoard();
		d.click(main, R.id.btn_write);
		S00124 w = d.next(S00124.class);
		// An empty title fails first; a 40-character title hits the limit while 39 passes on to
		// the empty-contents check; 2000 characters of contents hit the limit.
		assertEquals(w.getString(R.string.not_valid_title1), check(w, "", ""));
		assertEquals(w.getString(R.string.contents_1000_limit1), check(w, bytes(40), ""));
		assertEquals(w.getString(R.string.not_valid_contents1), check(w, bytes(39), ""));
		assertEquals(w.getString(R.string.contents_1000_limit1), check(w, "Seoul", bytes(2000)));

		d.click(w, R.id.ib_getImage);
		// The first menu entry starts the camera; the test writes a JPEG where EXTRA_OUTPUT
		// points, as a camera would, and then delivers RESULT_OK.
		d.click(d.dialog().findViewById(R.id.tv_popup_menu01));
		Intent camera = d.started();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		jpeg(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), Color.RED);
		shadowOf(w).receiveResult(camera, Activity.RESULT_OK, null);
		d.click(w, R.id.ib_getImage);
		d.click(d.dialog().findViewById(R.id.tv_popup_menu02));
		ImagePickerActivity picker = d.next(ImagePickerActivity.class);
		// The picker's views are found by position: the grid is the first child and the done
		// button the second.
		ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		GridView pickerGrid = (GridView) pickerRoot.getChildAt(0);
		for (int i = 0; i < 3; i++)
			pickerGrid.performItemClick(null, i, i);
		d.click(pickerRoot.getChildAt(1));
		d.returnResult(picker, w);
		d.click(w, R.id.ib_getImage);
		// Asking for another image now answers with the upload-limit popup instead of the menu.
		assertEquals(w.getString(R.string.s00124_upload_limit3_1), d.next(CustomPopup1btn.class).parameter);
		GridView grid = (GridView) w.findViewById(R.id.gv_grid);
		assertEquals(3, grid.getChildCount());
		// Deleting the third photo leaves two, and the second still shows its image.
		d.click(grid.getChildAt(2).findViewById(R.id.ib_del_photo));
		assertEquals(2, grid.getChildCount());
		assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.iv_photo)).getDrawable());

		d.type(w, R.id.et_title, "Seoul");
		d.type(w, R.id.et_contents, "Photos");
		// The resize waits until OK has returned (at most 10 s): OK must not wait for it.
		AtomicBoolean resizing = new AtomicBoolean();
		CountDownLatch released = new CountDownLatch(1);
		// Each AsyncTask now runs on a new thread that first waits up to 10 s for the latch; if
		// the click waited for that work, it would return only after the timeout with resizing
		// already true.
		ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
			try {
				released.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			resizing.set(true);
			task.run();
		}).start());
		w.findViewById(R.id.ib_header02).performClick();
		assertFalse(resizing.get());
		released.countDown();
		// The latch is released, the resize and upload go on, and the completion popup is awaited
		// and answered.
		CustomPopup1btn done = d.confirm();
		assertEquals(w.getString(R.string.s00124_upload_complete1), done.parameter);
		d.returnResult(done, w);
		assertTrue(w.isFinishing());
		d.returnResult(w, main);

		JSONObject saved = d.server.posts().get(d.server.posts().size() - 1);
		assertEquals("Seoul", saved.getString("boardTitle"));
		assertEquals("", saved.getString("boardPhoto3"));
		// Uploads are stored under s3/daebakcoupon/ and the member's user id.
		String prefix = d.server.baseUrl() + "s3/daebakcoupon/" + d.server.members().get(0).getString("user_id") + "/";
		for (int k = 1; k <= 2; k++) {
			String url = saved.getString("boardPhoto" + k);
			assertTrue(url, url.startsWith(prefix));
			// The base URL's last character is kept so the server path starts with "/", the form
			// file() is given here.
			byte[] file = d.server.file(url.substring(d.server.baseUrl().length() - 1));
			Bitmap b = BitmapFactory.decodeByteArray(file, 0, file.length);
			// The 1600-wide source comes back 800 wide.
			assertEquals(800, b.getWidth());
		}
		d.waitFor(() -> "Seoul".equals(((TextView) board.getChildAt(1).findViewById(R.id.tv_list_title)).getText().toString()));
		// OR-ing 0x0f0f0f into both sides ignores the low four bits of each channel, so JPEG error
		// still matches red; the first photo is the camera's red one.
		assertEquals(Color.RED | 0x0f0f0f, photo((ImageView) board.getChildAt(1).findViewById(R.id.iv_list_img)).getPixel(5, 5) | 0x0f0f0f);
	}

	@Test
	public void postDetailRepliesAndDelete() throws Exception {
		// A second member writes post 100, so the signed-in user does not own it.
		d.server.members().add(new JSONObject().put("no", 2).put("user_id", "other@example.com").put("dropped", false));
		post(100, 2, "2026-12-01 10:00:00", "");
		for (int i = 0; i < 11; i++)
			d.server.replies().add(new JSONObject().put("replyNo", 90 + i).put("boardNo", 3).put("userNo", 2).put("replyContents", "Reply " + i).put("date", "2026-12-04"));
		openBoard();
		S00123 p = open(1);
		// The edit controls are hidden on another member's post and shown on the user's own.
		assertEquals(View.GONE, p.findViewById(R.id.ry_modify).getVisibility());
		d.click(p, R.id.ib_header01);
		p = open(2);
		assertEquals("早上逛街，中午吃烤肉。", ((TextView) p.findViewById(R.id.tv_contents)).getText().toString());
		assertEquals(48, photo((ImageView) ((ViewGroup) p.findViewById(R.id.ly_image_root)).getChildAt(0)).getWidth());
		assertEquals(View.VISIBLE, p.findViewById(R.id.ry_modify).getVisibility());
		ListView replies = (ListView) p.findViewById(R.id.lv_list);
		// The first page shows 10 of the 11 replies; scrolling loads the last one.
		assertEquals(1 + 10, replies.getCount());
		assertEquals("other@example.com\n2026-12-04\nReply 0", AppDriver.texts(d.row(replies, 1)));
		scrollToEnd(replies, 1 + 11);

		d.click(p, R.id.btn_write_reply);
		S01116 r = d.next(S01116.class);
		assertEquals(r.getString(R.string.not_valid_contents1), check(r, null, ""));
		assertEquals(r.getString(R.string.contents_1000_limit1), check(r, null, bytes(2000)));
		d.type(r, R.id.et_contents, "Nice");
		d.click(r, R.id.ib_header02);
		d.returnResult(d.confirm(), r);
		d.returnResult(r, p);
		scrollToEnd(replies, 1 + 12);
		View mine = replies.getChildAt(replies.getChildCount() - 1);
		assertEquals("Nice", ((TextView) mine.findViewById(R.id.tv_reply_contents)).getText().toString());
		// Only the user's own reply offers delete; the other member's reply just before it does
		// not.
		assertEquals(View.GONE, replies.getChildAt(replies.getChildCount() - 2).findViewById(R.id.tv_reply_delete).getVisibility());
		d.click(mine.findViewById(R.id.tv_reply_delete));
		CustomPopup2btn ask = d.next(CustomPopup2btn.class);
		d.click(ask, R.id.confirm_btn);
		d.returnResult(ask, p);
		// The server is back to 11 replies after the deletion.
		d.waitFor(() -> d.server.replies().size() == 11);

		d.click(p, R.id.ib_delete);
		ask = d.next(CustomPopup2btn.class);
		assertEquals(p.getString(R.string.delete_article1), ask.parameter);
		d.click(ask, R.id.confirm_btn);
		d.returnResult(ask, p);
		S00123 deleted = p;
		d.waitFor(() -> deleted.isFinishing());
		d.returnResult(p, main);
		// Once the deleted post is gone, only post 100 is left after position 0, and the server
		// holds no replies.
		d.waitFor(() -> board.getCount() == 2);
		assertEquals("Post 100", ((TextView) board.getChildAt(1).findViewById(R.id.tv_list_title)).getText().toString());
		assertEquals(0, d.server.replies().size());
	}

	@Test
	public void editPost() throws Exception {
		openBoard();
		S00123 p = open(1);
		d.click(p, R.id.ib_modify);
		S00125 e = d.next(S00125.class);
		assertEquals("明洞一日游", ((TextView) e.findViewById(R.id.et_title)).getText().toString());
		// The existing post carries one photo into the edit screen.
		assertEquals(1, ((GridView) e.findViewById(R.id.gv_grid)).getCount());
		// The edit screen applies the same title and contents checks as the write screen, with the
		// same 39 and 40 character limits.
		assertEquals(e.getString(R.string.not_valid_title1), check(e, "", "x"));
		assertEquals(e.getString(R.string.contents_1000_limit1), check(e, bytes(40), ""));
		assertEquals(e.getString(R.string.not_valid_contents1), check(e, bytes(39), ""));
		assertEquals(e.getString(R.string.contents_1000_limit1), check(e, "Myeongdong", bytes(2000)));
		d.type(e, R.id.et_contents, "Shopping, then barbecue.");
		d.click(e, R.id.ib_header02);
		CustomPopup1btn done = d.confirm();
		assertEquals(e.getString(R.string.s00125_modify_complete1), done.parameter);
		d.returnResult(done, e);
		d.returnResult(e, p);
		TextView text = (TextView) p.findViewById(R.id.tv_contents);
		d.waitFor(() -> text.getText().toString().startsWith("Shopping"));
		// The post opened at row 1, which the server keeps at index 2.
		JSONObject saved = d.server.posts().get(2);
		assertEquals("Myeongdong", saved.getString("boardTitle"));
		assertEquals("Shopping, then barbecue.", saved.getString("boardContents"));

		d.click(p, R.id.ib_modify);
		S00125 again = d.next(S00125.class);
		d.type(again, R.id.et_title, "Myeongdong day");
		d.click(again, R.id.ib_header02);
		d.returnResult(d.confirm(), again);
		// The second edit changes only the title, so the contents from the first edit must stay.
		assertEquals("Myeongdong day", saved.getString("boardTitle"));
		assertEquals("Shopping, then barbecue.", saved.getString("boardContents"));
	}
}
