/*
 * Tests ShopDetail_ParentViewPagerActivity, whose first page (fragment1, an S00113_new) shows the
 * header, photos, coupons and a review preview, and whose second page (fragment2) lists reviews.
 * Each test seeds server rows through the helpers and opens a shop through detail(), which waits
 * until fragment1 holds its mDataDetail. It then checks views and server rows together. A
 * logged-out action leads to S00005, and login() signs in and hands the result back so the test
 * can repeat the action.
 */
package com.zennerix.daebakcoupon.sjhong2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennerix.daebakcoupon.AppDriver;
import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.jeoungwoolak.ActivitySwitch;
import com.zennerix.daebakcoupon.jeoungwoolak.S00005;
import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;
import com.zennerix.daebakcoupon.view.CustomPopup2btn;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Shop detail: photos, favourite, coupons, reviews, report. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopDetailTest {
	@Rule
	public final AppDriver d = new AppDriver();

	@Before
	public void setUp() throws Exception {
		// Each test starts logged out; tests that need a user call d.loggedIn() or go through
		// login().
		Common.clearUserInfo();
	}

	/** The screen a shop row starts, for shop shopNo. */
	private ShopDetail_ParentViewPagerActivity detail(int shopNo) {
		final ShopDetail_ParentViewPagerActivity det = d.open(new Intent(d.app, ShopDetail_ParentViewPagerActivity.class)
				.putExtra("SHOP_TYPE", 1).putExtra("SHOP_NO", shopNo));
		// Shop details load asynchronously, and most asserts read views filled from mDataDetail.
		d.waitFor(() -> det.fragment1.mDataDetail != null);
		return det;
	}

	private String s(int id) {
		return d.app.getString(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String title(View review) {
		return ((TextView) review.findViewById(R.id.title)).getText().toString();
	}

	private static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	/**
	 * Signs in on the S00005 that the caller's action opened, then passes its result back so that
	 * action can be retried.
	 */
	private void login(Activity caller) {
		final S00005 login = d.next(S00005.class);
		d.type(login, R.id.emailText, "visitor@example.com");
		d.type(login, R.id.pwText, "1234");
		d.click(login, R.id.loginBt);
		d.waitFor(() -> login.isFinishing());
		d.returnResult(login, caller);
	}

	private void newUser() {
		d.launch();
		d.next(ActivitySwitch.class);
	}

	/**
	 * Validation messages arrive as the textparam extra of a one-button popup screen.
	 */
	private String popup() {
		return d.next(CustomPopup1btn.class).getIntent().getStringExtra("textparam");
	}

	/**
	 * review_cnt carries the rating: the review written in writeAReviewAfterLogin stores 4 there
	 * after item4 sets a rate of 4.
	 */
	private void review(int no, int shop, int user, String text) throws Exception {
		d.server.reviews().add(new JSONObject().put("review_no", no).put("shop_no", shop).put("user_no", user).put("user_name", "U" + user)
				.put("review_write_time", "2026-12-05 10:00:00").put("review_cnt", 3).put("review_contents", text).put("review_language", 1));
	}

	/**
	 * Returns the first row of the table whose key equals no, or null. The delete tests use the
	 * null to show that a row is gone.
	 */
	private JSONObject row(String table, String key, int no) throws Exception {
		for (JSONObject r : d.server.rows(table))
			if (r.getInt(key) == no)
				return r;
		return null;
	}

	/**
	 * Formats now plus h hours in GMT with the pattern of the server's timestamps. For example,
	 * -48 gives a time two days back.
	 */
	private static String hoursFromNow(long h) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date(System.currentTimeMillis() + h * 3600000L));
	}

	/**
	 * Adds a download for user 1 made 48 hours ago. A usedHoursAgo above 0 marks it used that many
	 * hours back; otherwise it is unused with an empty use time. deadline sets the coupon's
	 * cut-off in hours from now, and a negative value means already past.
	 */
	private void download(int no, int coupon, long usedHoursAgo, long deadline) throws Exception {
		d.server.downloads().add(new JSONObject().put("down_no", no).put("user_no", 1).put("coupon_no", coupon).put("down_time", hoursFromNow(-48))
				.put("down_use", usedHoursAgo > 0 ? "Y" : "N").put("down_use_time", usedHoursAgo > 0 ? hoursFromNow(-usedHoursAgo) : "")
				.put("coupon_dead_line", hoursFromNow(deadline)));
	}

	@Test
	public void detailFromAShopRow() throws Exception {
		FragmentMain main = d.loggedIn();
		d.click(main, R.id.home_menu_1);
		final ListView shops = (ListView) main.findViewById(R.id.listView);
		d.waitFor(() -> shops.getCount() > 3);
		shops.performItemClick(null, 1, 0);
		final ShopDetail_ParentViewPagerActivity det = d.next(ShopDetail_ParentViewPagerActivity.class);
		// ratingText shows the shop's favourite count, so reading 47 shows that the data has
		// arrived.
		d.waitFor(() -> text(det, R.id.ratingText).equals("47"));
		assertEquals("明洞烤肉 2\n명동 고기집", text(det, R.id.titleText));
		assertEquals(R.drawable.title_bar_ico_star, shadowOf(((android.widget.ImageView) det.findViewById(R.id.ratingImg)).getDrawable()).getCreatedFromResId());
		ViewPager photos = ((PagerContainer) det.findViewById(R.id.PagerContainer)).getViewPager();
		ViewGroup thumbs = (ViewGroup) ((ViewGroup) det.findViewById(R.id.h_list_view)).getChildAt(0);
		assertEquals(3, photos.getAdapter().getCount());
		assertEquals(3, thumbs.getChildCount());
		// A thumbnail tap moves the photo pager and the page indicator to the same index. A swipe
		// back to 1 moves the indicator and the mint highlight.
		d.click(thumbs.getChildAt(2));
		assertEquals(2, photos.getCurrentItem());
		assertEquals(2, (int) ReflectionHelpers.getField(det.pagerIndicator, "selected"));
		photos.setCurrentItem(1, false);
		d.idle();
		assertEquals(1, (int) ReflectionHelpers.getField(det.pagerIndicator, "selected"));
		int mint = det.getResources().getColor(R.color.color_mint);
		assertEquals(mint, ((ColorDrawable) thumbs.getChildAt(1).getBackground()).getColor());
		assertNotEquals(mint, ((ColorDrawable) thumbs.getChildAt(2).getBackground()).getColor());
		// Tab taps and page swipes keep the "on" images of the tab strip in step with mViewPager.
		d.click(det, R.id.titleTab_2_off);
		assertEquals(1, det.mViewPager.getCurrentItem());
		assertTrue(shown(det.findViewById(R.id.titleTab_2_on)) && !shown(det.findViewById(R.id.titleTab_1_on)));
		det.mViewPager.setCurrentItem(2);
		d.idle();
		assertTrue(shown(det.findViewById(R.id.titleTab_3_on)) && !shown(det.findViewById(R.id.titleTab_2_on)));
		d.click(det, R.id.titleTab_1_off);
		View header = det.findViewById(R.id.profile_area);
		// Scrolling 120 pixels moves the header up by 120 and the tab strip to the header height
		// minus 120. With a 300-pixel header, the strip would sit at 180, where the visible part
		// of the header ends.
		det.findViewById(R.id.scrollview).scrollTo(0, 120);
		d.idle();
		assertEquals(-120, header.getTranslationY(), 0.5);
		assertEquals(header.getHeight() - 120, det.findViewById(R.id.tab_area).getTranslationY(), 0.5);
	}

	@Test
	public void starTogglesTheFavourite() throws Exception {
		// Shop 1 starts at 40 favourites. The first star tap makes it 41 on screen and on the
		// server, with a favourite row for user 1; the second tap returns it to 40 and empties
		// favourites.
		d.loggedIn();
		final ShopDetail_ParentViewPagerActivity det = detail(1);
		d.click(det, R.id.ratingBox);
		d.waitFor(() -> text(det, R.id.ratingText).equals("41"));
		assertEquals(R.drawable.title_bar_ico_star_dw, shadowOf(((android.widget.ImageView) det.findViewById(R.id.ratingImg)).getDrawable()).getCreatedFromResId());
		assertEquals(1, d.server.favourites().get(0).getInt("popular_user_no"));
		assertEquals(41, row("shops", "shop_no", 1).getInt("shop_popular"));
		d.click(det, R.id.ratingBox);
		d.waitFor(() -> text(det, R.id.ratingText).equals("40"));
		assertTrue(d.server.favourites().isEmpty());
	}

	@Test
	public void couponDownloadAfterLoginThenUse() throws Exception {
		// Download 90 gives user 1 an unused coupon 2. While logged out, coupon2 still reads 쿠폰받기,
		// and only after the login does it switch to 쿠폰쓰기.
		download(90, 2, 0, 240);
		newUser();
		final ShopDetail_ParentViewPagerActivity det = detail(1);
		final CustomCoupon c1 = det.fragment1.coupon1, c2 = det.fragment1.coupon2;
		assertTrue(AppDriver.texts(c2).endsWith(s(R.string.쿠폰받기)));
		d.click(c1.btn);
		login(det);
		d.waitFor(() -> AppDriver.texts(c2).endsWith(s(R.string.쿠폰쓰기)));
		// The retried tap downloads coupon 1 and counts one download, and the next tap opens
		// DialogCoupon. Confirming the use marks the download Y, relabels the coupon and closes
		// the dialog.
		d.click(c1.btn);
		d.waitFor(() -> AppDriver.texts(c1).endsWith(s(R.string.쿠폰쓰기)));
		assertEquals(1, row("coupons", "coupon_no", 1).getInt("coupon_down_cnt"));
		d.click(c1.btn);
		Dialog coupon = d.dialog();
		assertTrue(coupon instanceof DialogCoupon);
		d.click(coupon.findViewById(R.id.use));
		Dialog confirm = d.dialog();
		assertEquals(s(R.string.쿠폰을_사용하시겠습니까), ((TextView) confirm.findViewById(R.id.custom1_textview)).getText().toString());
		d.click(confirm.findViewById(R.id.confirm_btn));
		d.waitFor(() -> AppDriver.texts(c1).endsWith(s(R.string.사용완료)));
		assertEquals("Y", row("downloads", "coupon_no", 1).getString("down_use"));
		assertFalse(coupon.isShowing());
	}

	@Test
	public void couponLabelsFollowTheirState() throws Exception {
		// Download 91 (coupon 1, used 25 hours ago), download 92 (coupon 2, deadline 48 hours
		// past) and download 93 (coupon 4, used an hour ago), plus a download count of 30 on
		// coupon 3, set up one state per label.
		download(91, 1, 25, 240);
		download(92, 2, 0, -48);
		download(93, 4, 1, 240);
		row("coupons", "coupon_no", 3).put("coupon_down_cnt", 30);
		// Both getYYYYMMDD overloads, one taking a calendar and one taking a timestamp string,
		// must give the same day number.
		assertEquals(20261205, AWSTimeParsingUtil.getYYYYMMDD(new GregorianCalendar(2026, Calendar.DECEMBER, 5)));
		assertEquals(20261205, AWSTimeParsingUtil.getYYYYMMDD("2026-12-05 12:00:00"));
		d.loggedIn();
		ShopDetail_ParentViewPagerActivity det = detail(2);
		assertTrue(AppDriver.texts(det.fragment1.coupon1).endsWith(s(R.string.쿠폰마감)));
		assertTrue(AppDriver.texts(det.fragment1.coupon2).endsWith(s(R.string.사용완료)));
		// On shop 1, the coupon used 25 hours ago reads 쿠폰받기 again and can be downloaded, while
		// the past deadline shows 쿠폰만료.
		det = detail(1);
		final CustomCoupon c1 = det.fragment1.coupon1;
		assertTrue(AppDriver.texts(det.fragment1.coupon2).endsWith(s(R.string.쿠폰만료)));
		assertTrue(AppDriver.texts(c1).endsWith(s(R.string.쿠폰받기)));
		d.click(c1.btn);
		d.waitFor(() -> AppDriver.texts(c1).endsWith(s(R.string.쿠폰쓰기)));
		assertEquals(1, row("coupons", "coupon_no", 1).getInt("coupon_down_cnt"));
	}

	@Test
	public void reviewPreviewDeleteAndMore() throws Exception {
		// Three reviews on shop 1, of which only 13 is written by user 1.
		review(11, 1, 2, "other one");
		review(12, 1, 2, "other two");
		review(13, 1, 1, "mine");
		d.loggedIn();
		final ShopDetail_ParentViewPagerActivity det = detail(1);
		final S00113_new info = det.fragment1;
		d.waitFor(() -> shown(info.review3));
		// The preview puts the user's own review first and shows delete only on it.
		assertEquals("mine", title(info.review1));
		assertEquals("other one", title(info.review3));
		assertTrue(shown(info.review1.findViewById(R.id.delete)) && !shown(info.review3.findViewById(R.id.delete)));
		d.click(info.review1.findViewById(R.id.delete));
		CustomPopup2btn ask = d.next(CustomPopup2btn.class);
		assertEquals(s(R.string.리뷰를_삭제할까요), ask.getIntent().getStringExtra("textparam"));
		d.click(ask, R.id.confirm_btn);
		// Returning the popup's result runs the delete: the row leaves the server and review1 is
		// hidden.
		d.returnResult(ask, det);
		d.waitFor(() -> !shown(info.review1));
		assertNull(row("reviews", "review_no", 13));
		// reviewMore switches the pager to the reviews page.
		d.click(info.mRootView.findViewById(R.id.reviewMore));
		assertEquals(1, det.mViewPager.getCurrentItem());
	}

	@Test
	public void reloadedPreviewHidesRowsItNoLongerFills() throws Exception {
		review(11, 3, 2, "other one");
		review(13, 3, 1, "mine");
		d.loggedIn();
		final ShopDetail_ParentViewPagerActivity det = detail(3);
		final S00113_new info = det.fragment1;
		d.waitFor(() -> shown(info.review2));
		d.click(info.review1.findViewById(R.id.delete));
		CustomPopup2btn ask = d.next(CustomPopup2btn.class);
		d.click(ask, R.id.confirm_btn);
		d.returnResult(ask, det);
		d.waitFor(() -> !shown(info.review1));
		d.click(det, R.id.titleTab_2_off);
		// Leaving and re-entering the first tab reloads the preview. With one review left, review1
		// shows it and review2 stays hidden.
		d.click(det, R.id.titleTab_1_off);
		d.waitFor(() -> shown(info.review1));
		assertEquals("other one", title(info.review1));
		assertFalse(shown(info.review2));
	}

	@Test
	public void recreatedDetailKeepsItsShopAndHeader() throws Exception {
		ActivityController<ShopDetail_ParentViewPagerActivity> c = Robolectric.buildActivity(ShopDetail_ParentViewPagerActivity.class,
				new Intent(d.app, ShopDetail_ParentViewPagerActivity.class).putExtra("SHOP_TYPE", 1).putExtra("SHOP_NO", 1)).setup();
		d.idle();
		c.recreate();
		final ShopDetail_ParentViewPagerActivity det = c.get();
		// Recreation rebuilds fragment1 itself, so both it and its data are awaited, and the
		// scrolling header must work on the new views.
		d.waitFor(() -> det.fragment1 != null && det.fragment1.mDataDetail != null);
		assertTrue(text(det, R.id.titleText).startsWith("明洞烤肉 1\n"));
		det.findViewById(R.id.scrollview).scrollTo(0, 120);
		d.idle();
		assertEquals(-120, det.findViewById(R.id.profile_area).getTranslationY(), 0.5);
		c.pause().stop().destroy();
	}

	@Test
	public void reviewsTabPagesAndDeletes() throws Exception {
		// 25 reviews on shop 3, the last of them (124) written by user 1.
		for (int k = 0; k < 25; k++)
			review(100 + k, 3, k == 24 ? 1 : 2, "review " + k);
		d.loggedIn();
		final ShopDetail_ParentViewPagerActivity det = detail(3);
		d.click(det, R.id.titleTab_2_off);
		final ListView list = det.fragment2.mListView;
		// The first load shows 20 reviews plus two other rows and a footer, for 23. Paging adds
		// the last 5 and drops the footer, for 27, and another scroll to the end loads nothing
		// more.
		d.waitFor(() -> list.getCount() == 23);
		View info = list.getChildAt(1);
		assertTrue(shown(info.findViewById(R.id.infoBox)) && shown(info.findViewById(R.id.writeReview)));
		assertEquals(1, list.getFooterViewsCount());
		list.setSelection(list.getCount() - 1);
		d.waitFor(() -> list.getCount() == 27);
		assertEquals(0, list.getFooterViewsCount());
		list.setSelection(list.getCount() - 1);
		d.idle();
		assertEquals(27, list.getCount());
		// The user's own review sits at row 2, right after the info row. Here delete asks in a
		// dialog, not a popup screen.
		View mine = d.row(list, 2);
		assertEquals("review 24", title(mine));
		d.click(mine.findViewById(R.id.delete));
		Dialog ask = d.dialog();
		assertEquals(s(R.string.리뷰를_삭제할까요), ((TextView) ask.findViewById(R.id.custom1_textview)).getText().toString());
		d.click(ask.findViewById(R.id.confirm_btn));
		d.waitFor(() -> list.getCount() == 26);
		assertNull(row("reviews", "review_no", 124));
	}

	@Test
	public void writeAReviewAfterLogin() throws Exception {
		newUser();
		final ShopDetail_ParentViewPagerActivity det = detail(1);
		d.click(det, R.id.titleTab_2_off);
		final ListView list = det.fragment2.mListView;
		d.waitFor(() -> list.getCount() > 1);
		d.click(list.getChildAt(1).findViewById(R.id.writeReview));
		login(det);
		d.click(list.getChildAt(1).findViewById(R.id.writeReview));
		final S01113 w = d.next(S01113.class);
		d.click(w, R.id.ratingBox);
		Dialog picker = d.dialog();
		d.click(picker.findViewById(R.id.item4));
		assertEquals(4, w.mCustomRating.rate, 0);
		// abc (3 characters) and a 101-character text are both rejected with the same message,
		// while the 9-character text below is accepted.
		d.type(w, R.id.message, "abc");
		d.click(w, R.id.done);
		assertEquals(s(R.string.리뷰는_4자_100자까지_등록할_수_있습니다), popup());
		d.type(w, R.id.message, new String(new char[101]).replace('\0', 'x'));
		d.click(w, R.id.done);
		assertEquals(s(R.string.리뷰는_4자_100자까지_등록할_수_있습니다), popup());
		d.type(w, R.id.message, "味道很好，下次再来");
		d.click(w, R.id.done);
		// The stored row keeps the text, shop 1, user 1 and rating 4. Going back to the detail
		// reloads the list with the new review.
		d.waitFor(() -> w.isFinishing());
		JSONObject r = d.server.reviews().get(d.server.reviews().size() - 1);
		assertEquals("味道很好，下次再来 1 1 4", r.getString("review_contents") + " " + r.getInt("shop_no") + " " + r.getInt("user_no") + " " + r.getInt("review_cnt"));
		d.back(det);
		d.waitFor(() -> AppDriver.texts(list).contains("味道很好，下次再来"));
		assertTrue(AppDriver.texts(list).contains("味道很好，下次再来"));
	}

	@Test
	public void reportIsCheckedAndStoredForTheShop() throws Exception {
		d.loggedIn();
		ShopDetail_ParentViewPagerActivity det = detail(5);
		d.click(det.findViewById(R.id.complaint));
		final S01112 r = d.next(S01112.class);
		// An empty reason, a 1001-character reason and a 51-digit contact are each rejected with
		// their own message. Valid values are stored with shop 5 and user 1.
		d.click(r, R.id.done);
		assertEquals(s(R.string.신고사유는_필수입력사항입니다), popup());
		d.type(r, R.id.message, new String(new char[1001]).replace('\0', 'x'));
		d.click(r, R.id.done);
		assertEquals(s(R.string.신고사유는_1000자까지_입력할_수_있습니다), popup());
		d.type(r, R.id.message, "菜单价格与店内不符");
		d.type(r, R.id.contact, new String(new char[51]).replace('\0', '1'));
		d.click(r, R.id.done);
		assertEquals(s(R.string.연락처는_영문_숫자로_50자까지_입력할_수_있습니다), popup());
		d.type(r, R.id.contact, "wechat123");
		d.click(r, R.id.done);
		d.waitFor(() -> r.isFinishing());
		JSONObject report = d.server.reports().get(0);
		assertEquals("5 1 菜单价格与店内不符 wechat123", report.getInt("shop_no") + " " + report.getInt("user_no") + " "
				+ report.getString("report_contents") + " " + report.getString("report_contact"));
	}

	@Test
	public void photoOpensTheGridAndTheViewer() throws Exception {
		newUser();
		ShopDetail_ParentViewPagerActivity det = detail(1);
		// A photo tap opens S00114 with the shop's name and 3 cells. Tapping cell 2 opens the
		// viewer on item 2 of the same 3 photos.
		d.click(((PagerContainer) det.findViewById(R.id.PagerContainer)).findViewById(R.id.viewGalleryPager_ImageView));
		S00114 grid = d.next(S00114.class);
		assertEquals("明洞烤肉 1", text(grid, R.id.titleText));
		GridView cells = grid.mGridView;
		assertEquals(3, cells.getAdapter().getCount());
		cells.performItemClick(cells.getChildAt(2), 2, 2);
		S00114_ImageViewer viewer = d.next(S00114_ImageViewer.class);
		ViewPager pager = ((PagerContainer) viewer.findViewById(R.id.PagerContainer)).getViewPager();
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
	}
}
