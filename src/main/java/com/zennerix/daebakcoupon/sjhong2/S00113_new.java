/*
 * Shows one shop's detail page inside a tab of ShopDetail_ParentViewPagerActivity, using only the
 * travel layout. When the view is created, getDetail fetches the shop detail from the server, or
 * the cached mDataDetail is reused. setDetailView then hands the title, star icon and photo pager
 * to the parent activity, fills up to two coupon cards and six info rows, and finishes in a
 * finally block by requesting or redisplaying reviews. getReview loads reviews into mArrReview,
 * and getReviewView fills up to three review slots from it. A successful coupon download or use
 * refetches the detail, while a confirmed review deletion hides the matching slot and clears the
 * cached review list.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TableRow;
import android.widget.TextView;

import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.item.ItemThumb;
import com.zennerix.daebakcoupon.main.BaseActivity;
import com.zennerix.daebakcoupon.sjhong.NetLoginUserValues;
import com.zennerix.daebakcoupon.sjhong.NetParsor;
import com.zennerix.daebakcoupon.sjhong.S00015_Adapter;
import com.zennerix.daebakcoupon.view.CustomPopup2btn;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Also listens to the root view tree's scroll events so that any scroll reports this tab's index
 * to the parent activity. The ObservableScrollView listener set in initialize makes the same call.
 */
public class S00113_new extends PixTabFragment implements ViewTreeObserver.OnScrollChangedListener {

	private S00015_Adapter mS00015_Adapter;
	/**
	 * Two coupon cards with their explanation texts. Each is shown only when the matching c1 or c2
	 * coupon number is positive.
	 */
	protected CustomCoupon coupon1, coupon2;
	protected TextView couponDetail1, couponDetail2;
	/**
	 * Three review slots, each with a divider line. A slot and its line are always shown or hidden
	 * together.
	 */
	protected View review1_line, review2_line, review3_line;
	protected CustomReviewItem review1, review2, review3;

	public static final String SHOP_NO = "SHOP_NO";
	/**
	 * Shop number sent by getDetail and passed to S01112. It stays 0 until setData is called.
	 */
	private int mShop_no = 0;

	/**
	 * Each travelInfo view sits in one of tableRow1 to tableRow6, in the order declared here.
	 * setDetailView hides a row whenever its view ends up with empty text.
	 */
	protected TextView travelInfo_상세정보, travelInfo_비용, travelInfo_주소, travelInfo_전화번호, travelInfo_영업시간, travelInfo_기타안내;
	protected TextView shopInfo_주소, shopInfo_전화번호, shopInfo_영업시간, shopInfo_기타안내;
	protected TableRow tableRow1, tableRow2, tableRow3, tableRow4, tableRow5, tableRow6;

	protected int mShop_type = 0;

	protected ObservableScrollView mScrollView;

	/**
	 * Inflated once and kept across view recreations, so the looked-up views and listeners are set
	 * up only once.
	 */
	View mRootView;
	View mFooterView;

	boolean mLockListView = true;
	private int mPage = 0;

	/**
	 * Converts density-independent pixels to pixels using the screen density, for example 10dp at
	 * density 2.0 gives 20px.
	 */
	public static float dipToPx(Context context, float dipValue) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
	}

	/**
	 * Left empty, so back events reaching this tab have no effect here.
	 */
	@Override
	public void Onback() {
	}

	/**
	 * Must run before the view is created, because getDetail reads mShop_no. mFragmentIdx is the
	 * tab index reported to the parent activity on every scroll.
	 */
	public void setData(int fragmentIdx, int shoptype, int shopNo) {
		this.mFragmentIdx = fragmentIdx;
		mShop_type = shoptype;
		mShop_no = shopNo;

	}

	/**
	 * On later calls the cached root is detached from its old parent first. A view can have only
	 * one parent, so returning it while still attached would make the container throw when adding
	 * it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.s00113, container, false);
			initialize();
		} else {
			ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
			if (viewGroup != null)
				viewGroup.removeView(mRootView);
		}

		return mRootView;
	}

	/**
	 * Looks up every child view once and wires the scroll and click listeners. onCreateView calls
	 * it only when the root is first inflated.
	 */
	private void initialize() {

		mScrollView = (ObservableScrollView) mRootView.findViewById(R.id.scrollview);

		mScrollView = (ObservableScrollView) mRootView.findViewById(R.id.scrollview);

		mScrollView.setScrollViewListener(new ScrollViewListener() {

			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				// The cast assumes this fragment is hosted by ShopDetail_ParentViewPagerActivity.
				// Any other host throws ClassCastException on the first scroll.
				ShopDetail_ParentViewPagerActivity parentActivity = (ShopDetail_ParentViewPagerActivity) getBaseActivity();
				parentActivity.changeTabPosition(-1, mFragmentIdx);
			}
		});

		coupon1 = (CustomCoupon) mRootView.findViewById(R.id.coupon1);
		coupon2 = (CustomCoupon) mRootView.findViewById(R.id.coupon2);
		couponDetail1 = (TextView) mRootView.findViewById(R.id.couponDetail1);
		couponDetail2 = (TextView) mRootView.findViewById(R.id.couponDetail2);

		review1 = (CustomReviewItem) mRootView.findViewById(R.id.review1);
		review1_line = mRootView.findViewById(R.id.review1_line);
		review2 = (CustomReviewItem) mRootView.findViewById(R.id.review2);
		review2_line = mRootView.findViewById(R.id.review2_line);
		review3 = (CustomReviewItem) mRootView.findViewById(R.id.review3);
		review3_line = mRootView.findViewById(R.id.review3_line);

		shopInfo_주소 = (TextView) mRootView.findViewById(R.id.shopInfo_주소);
		shopInfo_전화번호 = (TextView) mRootView.findViewById(R.id.shopInfo_전화번호);
		shopInfo_영업시간 = (TextView) mRootView.findViewById(R.id.shopInfo_영업시간);
		shopInfo_기타안내 = (TextView) mRootView.findViewById(R.id.shopInfo_기타안내);

		travelInfo_상세정보 = (TextView) mRootView.findViewById(R.id.travelInfo_상세정보);
		travelInfo_비용 = (TextView) mRootView.findViewById(R.id.travelInfo_비용);
		travelInfo_주소 = (TextView) mRootView.findViewById(R.id.travelInfo_주소);
		travelInfo_전화번호 = (TextView) mRootView.findViewById(R.id.travelInfo_전화번호);
		travelInfo_영업시간 = (TextView) mRootView.findViewById(R.id.travelInfo_영업시간);
		travelInfo_기타안내 = (TextView) mRootView.findViewById(R.id.travelInfo_기타안내);

		tableRow1 = (TableRow) mRootView.findViewById(R.id.tableRow1);
		tableRow2 = (TableRow) mRootView.findViewById(R.id.tableRow2);
		tableRow3 = (TableRow) mRootView.findViewById(R.id.tableRow3);
		tableRow4 = (TableRow) mRootView.findViewById(R.id.tableRow4);
		tableRow5 = (TableRow) mRootView.findViewById(R.id.tableRow5);
		tableRow6 = (TableRow) mRootView.findViewById(R.id.tableRow6);

		{
			// Opens S01112 with this shop's number as its SHOP_NO extra.
			mRootView.findViewById(R.id.complaint).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getBaseActivity(), S01112.class);
					intent.putExtra(S01112.SHOP_NO, mShop_no);
					startActivity(intent);
				}
			});

			// Switches the parent activity to tab index 1.
			mRootView.findViewById(R.id.reviewMore).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ShopDetail_ParentViewPagerActivity) getActivity()).setTabUI(1);
				}
			});

		}
	}

	/**
	 * Registers the tree scroll listener only while mPeaceHolderView is still null, which is the
	 * first time through. It then stores the root there, so later recreations skip the
	 * registration.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (mPeaceHolderView == null) {
			mRootView.getViewTreeObserver().addOnScrollChangedListener(this);
		}
		mPeaceHolderView = mRootView;
		mScrollView.setVisibility(View.VISIBLE);

		// The shop layout is always hidden and the travel layout always shown. That is why
		// setDetailView fills only the travelInfo views.
		mRootView.findViewById(R.id.layout_shop_detail_shop).setVisibility(View.GONE);
		mRootView.findViewById(R.id.layout_shop_detail_travel).setVisibility(View.VISIBLE);

		// A cached detail is rendered directly, so recreating the view does not repeat the network
		// request.
		if (mDataDetail == null) {
			getDetail();
		} else {
			setDetailView(mDataDetail);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters the tree listener that onViewCreated added to the root.
		getView().getViewTreeObserver().removeOnScrollChangedListener(this);
	}

	/**
	 * Posts the user and shop numbers, parses the "data" object into a DataDetail, caches it and
	 * renders it. If parsing throws, only the stack trace is printed: the view and cache stay as
	 * they were, and reviews are not requested.
	 */
	protected void getDetail() {
		Log.e("", "=== 통신시작 ===");

		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		dataList.add(new BasicNameValuePair("user_no", Common.userNo));
		dataList.add(new BasicNameValuePair("shop_no", String.valueOf(mShop_no)));
		getMyapp().request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/getDetail.go",
				new Request.OnAfterParsedData() {

					@Override
					public void onResult(JSONObject jsonobj) {

						Log.e("", "requestCompltedMatchList result = " + jsonobj);
						try {
							DataDetail detail = NetParsor.getDetail(jsonobj.getJSONObject("data"));

							mDataDetail = detail;
							setDetailView(mDataDetail);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	private void setDetailView(final DataDetail detail) {
		// With no detail there is nothing to render, so control goes straight to reviews.
		// getReview itself returns early while mDataDetail is null.
		if (detail == null) {
			if (mArrReview == null) {
				getReview();
			} else {
				getReviewView(mArrReview);
			}
			return;
		}
		try {

			String title;
			// The locale check matches the string form of Locale.TRADITIONAL_CHINESE exactly
			// (zh_TW). That locale uses the _t names, every other locale uses the _c names, and
			// the _k name always goes on the second line.
			if (Locale.getDefault().toString().equalsIgnoreCase(java.util.Locale.TRADITIONAL_CHINESE.toString())) {
				title = detail.s_shop_name_t + "\n" + detail.s_shop_name_k;
			} else {
				title = detail.s_shop_name_c + "\n" + detail.s_shop_name_k;
			}

			int starRes;
			// A positive p_popular_shop_no selects the alternate star icon for the parent's title
			// bar.
			if (detail.p_popular_shop_no > 0) {
				starRes = R.drawable.title_bar_ico_star_dw;
			} else {
				starRes = R.drawable.title_bar_ico_star;
			}

			ShopDetail_ParentViewPagerActivity parentActivity = (ShopDetail_ParentViewPagerActivity) getBaseActivity();
			parentActivity.setDataDetail(mDataDetail);
			parentActivity.setTitleUI(title, detail.s_shop_popular, starRes);

			// Rebuilt on every render from the non-empty photo fields, kept in order 1 to 12. For
			// example, if only photos 1 and 3 are set, the list holds two thumbs in that order.
			mArrImg = new ArrayList<ItemThumb>();

			if (!TextUtils.isEmpty(detail.s_shop_photo1)) {
				mArrImg.add(new ItemThumb(detail.s_shop_photo1, false));
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo2)) {
				mArrImg.add(new ItemThumb(detail.s_shop_photo2, false));
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo3)) {
				mArrImg.add(new ItemThumb(detail.s_shop_photo3, false));
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo4)) {
				mArrImg.add(new ItemThumb(detail.s_shop_photo4, false));
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo5)) {
				mArrImg.add(new ItemThumb(detail.s_shop_photo5, false));
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo6)) {
				mArrImg.add(new ItemThumb(detail.s_shop_photo6, false));
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo7)) {
				mArrImg.add(new ItemThumb(detail.s_shop_photo7, false));
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo8)) {
				mArrImg.add(new ItemThumb(detail.s_shop_photo8, false));
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo9)) {
				mArrImg.add(new ItemThumb(detail.s_shop_photo9, false));
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo10)) {
				mArrImg.add(new ItemThumb(detail.s_shop_photo10, false));
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo11)) {
				mArrImg.add(new ItemThumb(detail.s_shop_photo11, false));
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo12)) {
				mArrImg.add(new ItemThumb(detail.s_shop_photo12, false));
			}

			ArrayList<String> imgLinks = new ArrayList<String>();
			if (!TextUtils.isEmpty(detail.s_shop_photo1)) {
				imgLinks.add(detail.s_shop_photo1);
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo2)) {
				imgLinks.add(detail.s_shop_photo2);
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo3)) {
				imgLinks.add(detail.s_shop_photo3);
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo4)) {
				imgLinks.add(detail.s_shop_photo4);
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo5)) {
				imgLinks.add(detail.s_shop_photo5);
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo6)) {
				imgLinks.add(detail.s_shop_photo6);
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo7)) {
				imgLinks.add(detail.s_shop_photo7);
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo8)) {
				imgLinks.add(detail.s_shop_photo8);
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo9)) {
				imgLinks.add(detail.s_shop_photo9);
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo10)) {
				imgLinks.add(detail.s_shop_photo10);
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo11)) {
				imgLinks.add(detail.s_shop_photo11);
			}
			if (!TextUtils.isEmpty(detail.s_shop_photo12)) {
				imgLinks.add(detail.s_shop_photo12);
			}

			// Called by the parent's pager when an image is chosen. The position is not used:
			// S00114 always gets the whole image list and a title in the locale's language, and
			// any failure only prints a stack trace.
			VHCallBack<Integer> vhCallBack = new VHCallBack<Integer>() {
				@Override
				public void result(Integer imagePosition) {
					try {
						Intent intent = new Intent(getBaseActivity(), S00114.class);
						intent.putExtra("IMGLIST", mArrImg);
						if (Locale.getDefault().toString().equalsIgnoreCase(java.util.Locale.TRADITIONAL_CHINESE.toString())) {
							intent.putExtra("TITLE", detail.s_shop_name_t);
						} else {
							intent.putExtra("TITLE", detail.s_shop_name_c);
						}
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void error() {

				}
			};

			parentActivity.setPager(mArrImg, vhCallBack);

			// The coupon title is shown when either coupon exists. Nothing here hides it again.
			if (detail.c1_coupon_no > 0 || detail.c2_coupon_no > 0) {
				mRootView.findViewById(R.id.couponTitle).setVisibility(View.VISIBLE);
			}

			// 쿠폰1-------------------------------------
			if (detail.c1_coupon_no > 0) {

				coupon1.setVisibility(View.VISIBLE);
				couponDetail1.setVisibility(View.VISIBLE);

				// The coupon's state is picked from server fields: downloaded and used, downloaded
				// only, or not downloaded.
				imageLoader.displayImage(detail.c1_coupon_img, coupon1.img, imageLoaderOption, null);
				if (detail.d1_down_no > 0) { // 다운로드한 쿠폰
					Calendar cal = Calendar.getInstance();
					if ("Y".equalsIgnoreCase(detail.d1_down_use)) { // 사용한 쿠폰인지 확인

						long useTime = AWSTimeParsingUtil.convertFormatedTimeToLong_timestamp(detail.d1_down_use_time);
						// The elapsed time since use is truncated to whole hours. For example,
						// 25.5 hours gives 25, so the card can be downloaded again; 23.9 hours
						// gives 23, so it stays marked used.
						int hour = (int) ((cal.getTimeInMillis() - useTime) / 1000 / 60 / 60);

						if (hour >= 24) {
							coupon1.setType_canDown(); // 사용한 쿠폰이지만 24시간이 지났으므로 다시 다운로드 가능
						} else {
							coupon1.setType_used();
						}

					} else { // 다운로드만 한 쿠폰
						// Both sides are compared as yyyyMMdd integers, so only the day counts. A
						// coupon stays usable through its whole deadline day and expires the day
						// after.
						int today = AWSTimeParsingUtil.getYYYYMMDD(cal);
						int deadLine = AWSTimeParsingUtil.getYYYYMMDD(detail.d1_coupon_dead_line);
						if (today <= deadLine) {
							coupon1.setTYPE_canUse();
						} else {
							coupon1.setType_expired();
						}
					}

				} else { // 다운로드 하지않은 쿠폰
					// The remaining count is total minus downloaded. For example, 100 total and
					// 100 downloaded gives 0, and any result of 0 or below marks the event
					// finished.
					if ((detail.c1_coupon_total_cnt - detail.c1_coupon_down_cnt) <= 0) {
						coupon1.setType_eventFinished();
					} else {
						coupon1.setType_canDown();
					}
				}

				if (Locale.getDefault().toString().equalsIgnoreCase(java.util.Locale.TRADITIONAL_CHINESE.toString())) {
					couponDetail1.setText("" + detail.c1_coupon_explain_t);
				} else {
					couponDetail1.setText("" + detail.c1_coupon_explain_c);
				}

				if (Locale.getDefault().toString().equalsIgnoreCase(java.util.Locale.TRADITIONAL_CHINESE.toString())) {
					coupon1.text1.setText(detail.c1_coupon_name_t);
					coupon1.text2.setText(detail.s_shop_name_t);
					coupon1.setDialogText(detail.c1_coupon_name_t, detail.s_shop_name_t);
				} else {
					coupon1.text1.setText(detail.c1_coupon_name_c);
					coupon1.text2.setText(detail.s_shop_name_c);
					coupon1.setDialogText(detail.c1_coupon_name_c, detail.s_shop_name_c);
				}

				// Download requires login; otherwise the login screen opens, and a successful
				// login returns through onActivityResult as REQUEST_LOGIN. Use sends this coupon's
				// download number.
				coupon1.setCustomCouponListener(detail.c1_coupon_img, new CustomCouponListener() {
					@Override
					public void download() {
						if (hasLogin()) {
							downloadCoupon(detail.c1_coupon_no, 0);
						} else {

							gotoLoginScreen();
						}
					}

					@Override
					public void use() {
						useCoupon(detail.d1_down_no, 0);
					}
				});
			} else {
				// Both the card and its explanation are hidden when the shop has no first coupon.
				coupon1.setVisibility(View.GONE);
				couponDetail1.setVisibility(View.GONE);
			}

			// 쿠폰2-------------------------------------
			if (detail.c2_coupon_no > 0) {
				// Follows the same state rules as the first coupon, using the c2 and d2 fields and
				// position 1.
				coupon2.setVisibility(View.VISIBLE);
				couponDetail2.setVisibility(View.VISIBLE);

				imageLoader.displayImage(detail.c2_coupon_img, coupon2.img, imageLoaderOption, null);
				if (detail.d2_down_no > 0) { // 다운로드한 쿠폰
					Calendar cal = Calendar.getInstance();
					if ("Y".equalsIgnoreCase(detail.d2_down_use)) { // 사용한 쿠폰인지 확인

						long useTime = AWSTimeParsingUtil.convertFormatedTimeToLong_timestamp(detail.d2_down_use_time);
						int hour = (int) ((cal.getTimeInMillis() - useTime) / 1000 / 60 / 60);

						if (hour >= 24) {
							coupon2.setType_canDown(); // 사용한 쿠폰이지만 24시간이 지났으므로 다시 다운로드 가능
						} else {
							coupon2.setType_used();
						}

					} else { // 다운로드만 한 쿠폰
						int today = AWSTimeParsingUtil.getYYYYMMDD(cal);
						int deadLine = AWSTimeParsingUtil.getYYYYMMDD(detail.d2_coupon_dead_line);
						// Logs both day numbers that decide between usable and expired.
						Log.e("", "today: " + today);
						Log.e("", "deadLine: " + deadLine);
						if (today <= deadLine) {
							coupon2.setTYPE_canUse();
						} else {
							coupon2.setType_expired();
						}
					}

				} else { // 다운로드 하지않은 쿠폰
					if ((detail.c2_coupon_total_cnt - detail.c2_coupon_down_cnt) <= 0) {
						coupon2.setType_eventFinished();
					} else {
						coupon2.setType_canDown();
					}
				}

				if (Locale.getDefault().toString().equalsIgnoreCase(java.util.Locale.TRADITIONAL_CHINESE.toString())) {
					couponDetail2.setText("" + detail.c2_coupon_explain_t);
				} else {
					couponDetail2.setText("" + detail.c2_coupon_explain_c);
				}

				if (Locale.getDefault().toString().equalsIgnoreCase(java.util.Locale.TRADITIONAL_CHINESE.toString())) {
					coupon2.text1.setText(detail.c2_coupon_name_t);
					coupon2.text2.setText(detail.s_shop_name_t);
					coupon2.setDialogText(detail.c2_coupon_name_t, detail.s_shop_name_t);
				} else {
					coupon2.text1.setText(detail.c2_coupon_name_c);
					coupon2.text2.setText(detail.s_shop_name_c);
					coupon2.setDialogText(detail.c2_coupon_name_c, detail.s_shop_name_c);
				}

				coupon2.setCustomCouponListener(detail.c2_coupon_img, new CustomCouponListener() {
					@Override
					public void download() {
						if (hasLogin()) {
							downloadCoupon(detail.c2_coupon_no, 1);
						} else {
							gotoLoginScreen();
						}
					}

					@Override
					public void use() {
						useCoupon(detail.d2_down_no, 1);
					}
				});
			} else {
				coupon2.setVisibility(View.GONE);
				couponDetail2.setVisibility(View.GONE);
			}

			// 상세정보------------------------------------------------

			travelInfo_전화번호.setText("" + detail.s_shop_tel);

			if (Locale.getDefault().toString().equalsIgnoreCase(java.util.Locale.TRADITIONAL_CHINESE.toString())) {
				travelInfo_상세정보.setText("" + detail.s_shop_detail_t);
				travelInfo_비용.setText("" + detail.s_shop_price_t);
				travelInfo_주소.setText("" + detail.s_shop_add_t);
				travelInfo_영업시간.setText("" + detail.s_shop_hour_t);
				travelInfo_기타안내.setText(Html.fromHtml("<a href= #>" + detail.s_shop_etc_t + "</a>"));
				travelInfo_기타안내.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (detail.s_shop_etc_t.startsWith("http://") || detail.s_shop_etc_t.startsWith("https://")) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + detail.s_shop_etc_t));
							startActivity(browserIntent);
						} else if (detail.s_shop_etc_t.startsWith("Http://")) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + detail.s_shop_etc_t.replace("Http://", "http://")));
							startActivity(browserIntent);
						} else if (detail.s_shop_etc_t.startsWith("www.")) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + detail.s_shop_etc_t.replace("www.", "http://www.")));
							startActivity(browserIntent);
						} else if (detail.s_shop_etc_t.startsWith("WWW.")) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + detail.s_shop_etc_t.replace("WWW.", "http://www.")));
							startActivity(browserIntent);
						}
					}
				});
			} else {
				travelInfo_상세정보.setText("" + detail.s_shop_detail_c);
				travelInfo_비용.setText("" + detail.s_shop_price_c);
				travelInfo_주소.setText("" + detail.s_shop_add_c);
				travelInfo_영업시간.setText("" + detail.s_shop_hour_c);

				// Same link handling as above, applied to the _c text.
				travelInfo_기타안내.setText(Html.fromHtml("<a href= #>" + detail.s_shop_etc_c + "</a>"));
				travelInfo_기타안내.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (detail.s_shop_etc_c.startsWith("http://") || detail.s_shop_etc_c.startsWith("https://")) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + detail.s_shop_etc_c));
							startActivity(browserIntent);
						} else if (detail.s_shop_etc_c.startsWith("Http://")) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + detail.s_shop_etc_c.replace("Http://", "http://")));
							startActivity(browserIntent);
						} else if (detail.s_shop_etc_c.startsWith("www.")) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + detail.s_shop_etc_c.replace("www.", "http://www.")));
							startActivity(browserIntent);
						} else if (detail.s_shop_etc_c.startsWith("WWW.")) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + detail.s_shop_etc_c.replace("WWW.", "http://www.")));
							startActivity(browserIntent);
						}
					}
				});
			}

			// Each row's visibility follows its view's rendered text. For example, an empty etc
			// value turns the anchor markup into empty text, so tableRow6 is hidden.
			if (!travelInfo_상세정보.getText().toString().equals("")) {
				tableRow1.setVisibility(View.VISIBLE);
			} else {
				tableRow1.setVisibility(View.GONE);
			}

			if (!travelInfo_비용.getText().toString().equals("")) {
				tableRow2.setVisibility(View.VISIBLE);
			} else {
				tableRow2.setVisibility(View.GONE);
			}

			if (!travelInfo_주소.getText().toString().equals("")) {
				tableRow3.setVisibility(View.VISIBLE);
			} else {
				tableRow3.setVisibility(View.GONE);
			}

			if (!travelInfo_전화번호.getText().toString().equals("")) {
				tableRow4.setVisibility(View.VISIBLE);
			} else {
				tableRow4.setVisibility(View.GONE);
			}

			if (!travelInfo_영업시간.getText().toString().equals("")) {
				tableRow5.setVisibility(View.VISIBLE);
			} else {
				tableRow5.setVisibility(View.GONE);
			}

			if (!travelInfo_기타안내.getText().toString().equals("")) {
				tableRow6.setVisibility(View.VISIBLE);
			} else {
				tableRow6.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Running in finally means reviews are still requested or redisplayed even if
			// rendering the detail threw partway through.
			if (mArrReview == null) {
				getReview();
			} else {
				getReviewView(mArrReview);
			}
		}

	}

	/**
	 * Null until the first successful getDetail. getReview depends on it for the shop number and
	 * returns without it.
	 */
	protected DataDetail mDataDetail = null;

	/**
	 * Sends review_language 2 for the Traditional Chinese locale and 1 otherwise, plus the shop
	 * number from the cached detail. The list is parsed and rendered only when the response's
	 * "result" is true.
	 */
	public void getReview() {
		if (mDataDetail == null) {
			return;
		}

		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		if (Locale.getDefault().toString().equalsIgnoreCase(java.util.Locale.TRADITIONAL_CHINESE.toString())) {
			dataList.add(new BasicNameValuePair("review_language", String.valueOf(2)));
		} else {
			dataList.add(new BasicNameValuePair("review_language", String.valueOf(1)));
		}

		dataList.add(new BasicNameValuePair("shop_no", String.valueOf(mDataDetail.s_shop_no)));
		getMyapp().request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/getReviewList.go", new Request.OnAfterParsedData() {
			@Override
			public void onResult(JSONObject jsonobj) {

				Log.e("", "requestCompltedMatchList result = " + jsonobj);
				try {
					if (jsonobj.getBoolean("result")) {
						ArrayList<DataReview> arrReview = NetParsor.getReviewList(jsonobj.getJSONArray("data"));

						mArrReview = arrReview;
						getReviewView(mArrReview);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Cached review list; null means the next render must fetch reviews again. deleteReview resets
	 * it to null.
	 */
	ArrayList<DataReview> mArrReview;
	private ArrayList<Object> mArrObject;
	protected ArrayList<ItemThumb> mArrImg;

	/**
	 * Fills the three slots from the first three reviews; any further reviews are ignored. For
	 * example, two reviews show slots 1 and 2 and hide slot 3.
	 */
	private void getReviewView(final ArrayList<DataReview> arrReview) {
		if (arrReview == null) {
			return;
		}
		try {
			DataReview review;
			if (arrReview.size() > 0) {
				review = arrReview.get(0);
				review1_line.setVisibility(View.VISIBLE);
				review1.setVisibility(View.VISIBLE);
				review1.setWriterNo(review.user_no);
				review1.setMessage(review.review_contents);
				review1.setInfo(review.review_write_time, review.user_name);
				review1.setRating(review.review_cnt);
				// Only records which review is pending and opens the confirmation popup. The
				// actual deletion happens in onActivityResult once the popup returns RESULT_OK.
				review1.setCustomReviewItemListener(new CustomReviewItemListener() {
					@Override
					public void delete() {
						mDeletingReviewPosition = 0;
						mDeletingReviewNo = arrReview.get(0).review_no;
						Intent intent = new Intent(getBaseActivity(), CustomPopup2btn.class);
						intent.putExtra("textparam", getString(R.string.리뷰를_삭제할까요));
						startActivityForResult(intent, CustomPopup2btn.REQUEST_POPUP);
					}
				});
			} else {
				review1_line.setVisibility(View.GONE);
				review1.setVisibility(View.GONE);
			}

			if (arrReview.size() > 1) {
				review = arrReview.get(1);
				review2_line.setVisibility(View.VISIBLE);
				review2.setVisibility(View.VISIBLE);
				review2.setWriterNo(review.user_no);
				review2.setMessage(review.review_contents);
				review2.setInfo(review.review_write_time, review.user_name);
				review2.setRating(review.review_cnt);
				review2.setCustomReviewItemListener(new CustomReviewItemListener() {
					@Override
					public void delete() {
						mDeletingReviewPosition = 1;
						mDeletingReviewNo = arrReview.get(1).review_no;
						Intent intent = new Intent(getBaseActivity(), CustomPopup2btn.class);
						intent.putExtra("textparam", getString(R.string.리뷰를_삭제할까요));
						startActivityForResult(intent, CustomPopup2btn.REQUEST_POPUP);
					}
				});
			} else {
				review2_line.setVisibility(View.GONE);
				review2.setVisibility(View.GONE);
			}

			if (arrReview.size() > 2) {
				review = arrReview.get(2);
				review3_line.setVisibility(View.VISIBLE);
				review3.setVisibility(View.VISIBLE);
				review3.setWriterNo(review.user_no);
				review3.setMessage(review.review_contents);
				review3.setInfo(review.review_write_time, review.user_name);
				review3.setRating(review.review_cnt);
				review3.setCustomReviewItemListener(new CustomReviewItemListener() {
					@Override
					public void delete() {
						mDeletingReviewPosition = 2;
						mDeletingReviewNo = arrReview.get(2).review_no;
						Intent intent = new Intent(getBaseActivity(), CustomPopup2btn.class);
						intent.putExtra("textparam", getString(R.string.리뷰를_삭제할까요));
						startActivityForResult(intent, CustomPopup2btn.REQUEST_POPUP);
					}
				});
			} else {
				review3_line.setVisibility(View.GONE);
				review3.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2) {
	}

	/**
	 * The pending deletion set by a slot's delete action. -1 and 0 mean none is pending, and both
	 * are reset right after the delete request is sent.
	 */
	public int mDeletingReviewPosition = -1;
	public int mDeletingReviewNo = 0;

	/**
	 * Handles only RESULT_OK results. A successful login refetches the detail, so coupon states
	 * reflect the logged-in user. A confirmed popup deletes the pending review, if one is set.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);
		getBaseActivity();

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case BaseActivity.REQUEST_LOGIN:
				refreshData();
				break;
			case CustomPopup2btn.REQUEST_POPUP:
				if (mDeletingReviewNo > 0) {
					deleteReview(mDeletingReviewNo, mDeletingReviewPosition);
					mDeletingReviewNo = 0;
					mDeletingReviewPosition = -1;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sends the review number with NetLoginUserValues.user_no. On success it hides the given slot
	 * and clears the review cache, but the other slots are not shifted up. For example, deleting
	 * slot 0 leaves slots 1 and 2 showing below an empty gap.
	 */
	protected void deleteReview(int review_no, final int position) {
		if (review_no <= 0) {
			return;
		}

		Log.e("", "=== 통신시작 ===");

		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		dataList.add(new BasicNameValuePair("review_no", String.valueOf(review_no)));
		dataList.add(new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no)));
		getMyapp().request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/deleteReview.go", new Request.OnAfterParsedData() {

			@Override
			public void onResult(JSONObject jsonobj) {

				Log.e("", "requestCompltedMatchList result = " + jsonobj);
				try {
					if (jsonobj.getBoolean("result")) {
						mArrReview = null;
						if (position == 0) {
							review1_line.setVisibility(View.GONE);
							review1.setVisibility(View.GONE);
						} else if (position == 1) {
							review2_line.setVisibility(View.GONE);
							review2.setVisibility(View.GONE);
						} else if (position == 2) {
							review3_line.setVisibility(View.GONE);
							review3.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Ignores non-positive coupon numbers. On a true "result" it refetches the whole detail, which
	 * redraws both coupon cards with their new states.
	 */
	protected void downloadCoupon(int coupon_no, final int position) {
		if (coupon_no <= 0) {
			return;
		}

		Log.e("", "=== 통신시작 ===");

		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		dataList.add(new BasicNameValuePair("user_no", Common.userNo));
		dataList.add(new BasicNameValuePair("coupon_no", String.valueOf(coupon_no)));
		getMyapp().request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/downloadCoupon.go", new Request.OnAfterParsedData() {

			@Override
			public void onResult(JSONObject jsonobj) {

				Log.e("", "requestCompltedMatchList result = " + jsonobj);
				try {
					if (jsonobj.getBoolean("result")) {
						refreshData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Ignores non-positive download numbers. On a true "result" it refetches the detail, so the
	 * card switches to its used state.
	 */
	protected void useCoupon(int down_no, final int position) {
		if (down_no <= 0) {
			return;
		}

		Log.e("", "=== 통신시작 ===");

		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		dataList.add(new BasicNameValuePair("user_no", Common.userNo));
		dataList.add(new BasicNameValuePair("down_no", String.valueOf(down_no)));
		getMyapp().request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/useCoupon.go", new Request.OnAfterParsedData() {

			@Override
			public void onResult(JSONObject jsonobj) {

				Log.e("", "requestCompltedMatchList result = " + jsonobj);
				try {
					if (jsonobj.getBoolean("result")) {
						refreshData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Refetches only the detail. Reviews come from the cache unless a deletion has cleared it.
	 */
	public void refreshData() {
		getDetail();
	}

	/**
	 * Called for scrolls anywhere in the root view tree. It reports this tab's index to the parent
	 * activity, the same call the ObservableScrollView listener makes.
	 */
	@Override
	public void onScrollChanged() {
		ShopDetail_ParentViewPagerActivity parentActivity = (ShopDetail_ParentViewPagerActivity) getBaseActivity();
		parentActivity.changeTabPosition(-1, mFragmentIdx);
	}

}// end class
