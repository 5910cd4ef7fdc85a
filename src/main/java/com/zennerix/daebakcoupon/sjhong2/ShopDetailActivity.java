/*
 * Shows the detail screen for one shop. It reads a shop number from the launching intent and posts
 * it with the logged-in user number to a detail endpoint. From the parsed DataDetail it fills the
 * title, popularity star and count, photo pager, up to two coupons, and either the shop info block
 * or the travel info block. Every detail response, including a failed one, is followed by a
 * review-list request that fills three fixed review slots. Coupon download and use reload the
 * whole screen through getDetail, while popularity toggles and confirmed review deletions update
 * only the views they affect. mDataDetail holds the last parsed detail, and the review and
 * popularity requests do nothing until it is set.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brainyxlib.BrUtilManager;
import com.zennerix.daebakcoupon.DaebakCouponApp;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.item.ItemThumb;
import com.zennerix.daebakcoupon.sjhong.BusinessType;
import com.zennerix.daebakcoupon.sjhong.NetLoginUserValues;
import com.zennerix.daebakcoupon.sjhong.NetParsor;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;
import com.zennerix.daebakcoupon.view.CustomPopup2btn;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Builds on PixTabActivity for the photo pager and tab placement; the inherited layout fields and
 * vhCallBack are assigned here before initTabPosition() and setPager() are called.
 */
public class ShopDetailActivity extends PixTabActivity  {

	/**
	 * Intent extra key for the shop number, read in onCreate and passed on when opening S00115.
	 */
	public static final String SHOP_NO = "SHOP_NO";
	/**
	 * Chooses between the travel and shop info layouts. It is read in onCreate for visibility and
	 * again in every detail response for which fields to fill, so it must hold its final value
	 * before onCreate reaches the layout choice.
	 */
	protected int mShop_type = 0;
	/**
	 * Shop number from the intent, 0 when the extra is missing; only the detail request sends it,
	 * while reviews and popularity send s_shop_no from the response.
	 */
	private int mShop_no = 0;
	
	/**
	 * Photo list rebuilt on each detail response with zero to five entries, given both to the
	 * pager and to S00114 when a photo is tapped.
	 */
	protected ArrayList<ItemThumb> mArrImg;

	protected TextView				titleText;
	protected ImageView				ratingImg;
	protected TextView				ratingText;
	
	protected ObservableScrollView mScrollView;
	
	protected CustomCoupon coupon1;
	protected TextView couponDetail1;
	protected CustomCoupon coupon2;
	protected TextView couponDetail2;
	protected CustomReviewItem review1;
	protected View review1_line;
	protected CustomReviewItem review2;
	protected View review2_line;
	protected CustomReviewItem review3;
	protected View review3_line;
	
	protected TextView shopInfo_주소, shopInfo_전화번호, shopInfo_영업시간, shopInfo_기타안내;
	protected TextView travelInfo_상세정보, travelInfo_비용, travelInfo_주소, travelInfo_전화번호, travelInfo_영업시간, travelInfo_기타안내;
	
	/**
	 * Last parsed detail, null until the first successful parse; setPopular also changes its
	 * popularity fields in place after a confirmed toggle.
	 */
	protected DataDetail mDataDetail = null;
	
	/**
	 * Slot (0 to 2) of the review awaiting delete confirmation, -1 when none; paired with
	 * mDeletingReviewNo, which is 0 when none. A slot's delete tap sets both, and they are reset
	 * only after a confirmed delete.
	 */
	public int mDeletingReviewPosition = -1;
	public int mDeletingReviewNo = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		BrUtilManager.getInstance().onActivityNoTitle(this);
		setContentView(R.layout.s00113);

		try{
			// getIntExtra falls back to 0 when the extra is absent, and a 0 shop number is still
			// sent to the server as it is.
			mShop_no = getIntent().getIntExtra(SHOP_NO, 0);
		}catch(Exception e){}		
				
		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});

		// The second title tab opens S00115 for the same shop number.
		findViewById(R.id.titleTab_2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopDetailActivity.this, S00115.class);
				intent.putExtra(SHOP_NO, mShop_no);
				startActivity(intent);
			}
		});
		
		titleText = (TextView)findViewById(R.id.titleText);
		ratingImg = (ImageView)findViewById(R.id.ratingImg);
		ratingText = (TextView)findViewById(R.id.ratingText);
		// Tapping the star box toggles this user's popularity mark through setPopular.
		findViewById(R.id.ratingBox).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setPopular();
			}
		});
		
		// Fill the inherited layout fields before initTabPosition() is called; the scroll view
		// also serves as mPlaceHolder.
		mPagerContainer = (PagerContainer)findViewById(R.id.PagerContainer);
		mProfileArea = (LinearLayout)findViewById(R.id.profile_area);
		mListArea = findViewById(R.id.content);
		mTabArea = findViewById(R.id.tab_area);
		mScrollView = (ObservableScrollView)findViewById(R.id.scrollview);
		mPlaceHolder = mScrollView;
		initTabPosition();
		mScrollView.setVisibility(View.VISIBLE);
		// Every scroll change calls changeTabPosition(-1).
		mScrollView.setScrollViewListener(new ScrollViewListener() {
			
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				changeTabPosition(-1);
			}
		});

		coupon1 = (CustomCoupon)findViewById(R.id.coupon1);
		coupon2 = (CustomCoupon)findViewById(R.id.coupon2);
		couponDetail1 = (TextView)findViewById(R.id.couponDetail1);
		couponDetail2 = (TextView)findViewById(R.id.couponDetail2);
		
		review1 = (CustomReviewItem)findViewById(R.id.review1);
		review1_line = findViewById(R.id.review1_line);
		review2 = (CustomReviewItem)findViewById(R.id.review2);
		review2_line = findViewById(R.id.review2_line);
		review3 = (CustomReviewItem)findViewById(R.id.review3);
		review3_line = findViewById(R.id.review3_line);
		
		// Visibility is decided from mShop_type as it stands now, and the detail callback checks
		// it again to choose which block to fill.
		if(mShop_type == BusinessType.travel){
			findViewById(R.id.layout_shop_detail_shop).setVisibility(View.GONE);
			findViewById(R.id.layout_shop_detail_travel).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.layout_shop_detail_shop).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_shop_detail_travel).setVisibility(View.GONE);
		}
		
		shopInfo_주소 = (TextView)findViewById(R.id.shopInfo_주소);
		shopInfo_전화번호 = (TextView)findViewById(R.id.shopInfo_전화번호);
		shopInfo_영업시간 = (TextView)findViewById(R.id.shopInfo_영업시간);
		shopInfo_기타안내 = (TextView)findViewById(R.id.shopInfo_기타안내);
		
		travelInfo_상세정보 = (TextView)findViewById(R.id.travelInfo_상세정보);
		travelInfo_비용 = (TextView)findViewById(R.id.travelInfo_비용);
		travelInfo_주소 = (TextView)findViewById(R.id.travelInfo_주소);
		travelInfo_전화번호 = (TextView)findViewById(R.id.travelInfo_전화번호);
		travelInfo_영업시간 = (TextView)findViewById(R.id.travelInfo_영업시간);
		travelInfo_기타안내 = (TextView)findViewById(R.id.travelInfo_기타안내);
		
		// The complaint and more-reviews buttons open CustomPopup2btn with startActivity rather
		// than for a result, so their popups never reach onActivityResult and cannot trigger a
		// review delete.
		findViewById(R.id.complaint).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopDetailActivity.this, CustomPopup2btn.class);
				intent.putExtra("textparam", "(S01112)으로 이동한다.");
				startActivity(intent);
			}
		});
		
		findViewById(R.id.reviewMore).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopDetailActivity.this, CustomPopup2btn.class);
				intent.putExtra("textparam", "리뷰화면(S00115)으로 이동한다.");
				startActivity(intent);
			}
		});
		
		// Started last, after every view lookup, because the response callback writes into these
		// fields.
		getDetail();
	}

	/**
	 * Posts user_no and shop_no to the detail endpoint, parses the data object into DataDetail and
	 * populates the screen. refreshData also calls it after a coupon download or use, so each run
	 * rebuilds the photo list, pager callback and coupon listeners from scratch.
	 */
	protected void getDetail() {

		Log.e("", "=== 통신시작 ===");
		
		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		dataList.add(new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no)));
		dataList.add(new BasicNameValuePair("shop_no", String.valueOf(mShop_no)));
		
		((DaebakCouponApp)getApplication()).request.requestHttp(this, dataList, "https://203.0.113.10/getDetail.go", new Request.OnAfterParsedData() {

			@Override
			public void onResult(JSONObject jsonobj) {
				Log.e("", "requestCompltedMatchList result = "+jsonobj);
				
				try {
					// A null parse result returns early, yet the finally block still calls
					// getReview, which then returns at once unless an earlier detail was stored.
					DataDetail data = NetParsor.getDetail(jsonobj.getJSONObject("data"));
					
					if(data==null)
						return;
					
					final DataDetail detail = data;
					
					mDataDetail = detail;
					
					// A zh_TW default locale selects the _t fields throughout this callback, and
					// any other locale uses the _c fields; the title always adds s_shop_name_k on
					// a second line.
					if(Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())){
						titleText.setText(detail.s_shop_name_t + "\n" + detail.s_shop_name_k);
					}else{
						titleText.setText(detail.s_shop_name_c + "\n" + detail.s_shop_name_k);
					}
					
					// The initial star icon comes from p_popular_shop_no, while setPopular decides
					// and toggles using p_popular_no.
					if(detail.p_popular_shop_no > 0){
						ratingImg.setImageResource(R.drawable.title_bar_ico_star_dw);
					}else{
						ratingImg.setImageResource(R.drawable.title_bar_ico_star);
					}
					ratingText.setText(""+detail.s_shop_popular);
					
					// Only non-empty photo URLs are kept, in order 1 to 5. With only photos 1 and
					// 3 set, the list holds two items and index 1 is photo 3.
					mArrImg = new ArrayList<ItemThumb>();
					if(!TextUtils.isEmpty(detail.s_shop_photo1)){
						mArrImg.add(new ItemThumb(detail.s_shop_photo1, false));
					}
					if(!TextUtils.isEmpty(detail.s_shop_photo2)){
						mArrImg.add(new ItemThumb(detail.s_shop_photo2, false));
					}
					if(!TextUtils.isEmpty(detail.s_shop_photo3)){
						mArrImg.add(new ItemThumb(detail.s_shop_photo3, false));
					}
					if(!TextUtils.isEmpty(detail.s_shop_photo4)){
						mArrImg.add(new ItemThumb(detail.s_shop_photo4, false));
					}
					if(!TextUtils.isEmpty(detail.s_shop_photo5)){
						mArrImg.add(new ItemThumb(detail.s_shop_photo5, false));
					}
					
					// Pager callback that opens S00114 with the whole photo list and the localized
					// shop name; it does not read the Integer it receives, and launch errors are
					// only printed.
					vhCallBack = new VHCallBack<Integer>() {
						
						@Override
						public void result(Integer result) {
							
							try {
								Intent intent = new Intent(ShopDetailActivity.this, S00114.class);
								intent.putExtra("IMGLIST", mArrImg);
								if(Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())){
									intent.putExtra("TITLE", detail.s_shop_name_t);
								}else{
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
					
					setPager(mArrImg, vhCallBack);
					
					// The coupon heading is shown when either coupon exists, and nothing in this
					// callback hides it again.
					if(detail.c1_coupon_no > 0 || detail.c2_coupon_no > 0){
						findViewById(R.id.couponTitle).setVisibility(View.VISIBLE);
					}
					// If the user holds a download number for the coupon, its state depends on use
					// and deadline; otherwise it depends on the remaining stock.
					if(detail.c1_coupon_no > 0){
						coupon1.setVisibility(View.VISIBLE);
						couponDetail1.setVisibility(View.VISIBLE);
						
						ImageLoaderInterface.imageLoader.displayImage(detail.c1_coupon_img, coupon1.img, ImageLoaderInterface.imageLoaderOption, null);
						
						if(detail.d1_down_no > 0){
							
							Calendar cal = Calendar.getInstance();
							
							if("Y".equalsIgnoreCase(detail.d1_down_use)){
								// Hours since use are truncated by integer division. A use 23 h 59
								// min ago gives 23 and still shows as used, while 24 h or more
								// allows downloading again.
								long useTime = AWSTimeParsingUtil.convertFormatedTimeToLong_timestamp(detail.d1_down_use_time);
								if((cal.getTimeInMillis() - useTime) / 1000 / 60 / 60 >= 24){
									coupon1.setType_canDown();
								}else{
									coupon1.setType_used();
								}
							}else{
								// The day values from getYYYYMMDD are compared as integers, and
								// the deadline day itself still counts as usable because of <=.
								int today = AWSTimeParsingUtil.getYYYYMMDD(cal);
								int deadLine = AWSTimeParsingUtil.getYYYYMMDD(detail.d1_coupon_dead_line);
								if(today <= deadLine){
									coupon1.setTYPE_canUse();
								}else{
									coupon1.setType_expired();;
								}
							}
							
						}else{
							// Remaining stock is total minus downloaded. 100 total with 100
							// downloaded gives 0 and ends the event, while 100 with 99 gives 1 and
							// allows download.
							if(detail.c1_coupon_total_cnt - detail.c1_coupon_down_cnt <= 0){
								coupon1.setType_eventFinished();
							}else{
								coupon1.setType_canDown();
							}
						}
						
						if(Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())){
							couponDetail1.setText(""+detail.c1_coupon_explain_t);
						}else{
							couponDetail1.setText(""+detail.c1_coupon_explain_c);
						}
						
						if(Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())){
							coupon1.text1.setText(detail.c1_coupon_name_t);
							coupon1.text2.setText(detail.s_shop_name_t);
							coupon1.setDialogText(detail.c1_coupon_name_t, detail.s_shop_name_t);
						}else{
							coupon1.text1.setText(detail.c1_coupon_name_c);
							coupon1.text2.setText(detail.s_shop_name_c);
							coupon1.setDialogText(detail.c1_coupon_name_c, detail.s_shop_name_c);
						}
						
						// Use and download forward this coupon's own down and coupon numbers. When
						// the number is not positive, useCoupon or downloadCoupon returns without
						// sending a request.
						coupon1.setCustomCouponListener(detail.c1_coupon_img, new CustomCouponListener() {
							
							@Override
							public void use() {
								useCoupon(detail.d1_down_no, 0);
							}
							
							@Override
							public void download() {
								downloadCoupon(detail.c1_coupon_no, 0);
							}
						});
					}else{
						coupon1.setVisibility(View.GONE);
						couponDetail1.setVisibility(View.GONE);
					}
					
					// The second coupon follows the same state and locale rules as the first,
					// using the d2 and c2 fields and position 1.
					if(detail.c2_coupon_no > 0){
						coupon2.setVisibility(View.VISIBLE);
						couponDetail2.setVisibility(View.VISIBLE);
						
						ImageLoaderInterface.imageLoader.displayImage(detail.c2_coupon_img, coupon2.img, ImageLoaderInterface.imageLoaderOption, null);
						
						if(detail.d2_down_no > 0){
							
							Calendar cal = Calendar.getInstance();
							
							if("Y".equalsIgnoreCase(detail.d2_down_use)){
								long useTime = AWSTimeParsingUtil.convertFormatedTimeToLong_timestamp(detail.d2_down_use_time);
								if((cal.getTimeInMillis() - useTime) / 1000 / 60 / 60 >= 24){
									coupon2.setType_canDown();
								}else{
									coupon2.setType_used();
								}
							}else{
								int today = AWSTimeParsingUtil.getYYYYMMDD(cal);
								int deadLine = AWSTimeParsingUtil.getYYYYMMDD(detail.d2_coupon_dead_line);
								Log.e("", "today: " + today);
								Log.e("", "deadLine: " + deadLine);
								if(today <= deadLine){
									coupon2.setTYPE_canUse();
								}else{
									coupon2.setType_expired();;
								}
							}
							
						}else{
							if(detail.c2_coupon_total_cnt - detail.c2_coupon_down_cnt <= 0){
								coupon2.setType_eventFinished();
							}else{
								coupon2.setType_canDown();
							}
						}
						
						if(Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())){
							couponDetail2.setText(""+detail.c2_coupon_explain_t);
						}else{
							couponDetail2.setText(""+detail.c2_coupon_explain_c);
						}
						
						if(Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())){
							coupon2.text1.setText(detail.c2_coupon_name_t);
							coupon2.text2.setText(detail.s_shop_name_t);
							coupon2.setDialogText(detail.c2_coupon_name_t, detail.s_shop_name_t);
						}else{
							coupon2.text1.setText(detail.c2_coupon_name_c);
							coupon2.text2.setText(detail.s_shop_name_c);
							coupon2.setDialogText(detail.c2_coupon_name_c, detail.s_shop_name_c);
						}
						
						coupon2.setCustomCouponListener(detail.c2_coupon_img, new CustomCouponListener() {
							
							@Override
							public void use() {
								useCoupon(detail.d2_down_no, 1);
							}
							
							@Override
							public void download() {
								downloadCoupon(detail.c2_coupon_no, 1);
							}
						});
					}else{
						coupon2.setVisibility(View.GONE);
						couponDetail2.setVisibility(View.GONE);
					}
					
					// Fill only the block that onCreate made visible; the phone number is never
					// localized, and the other fields follow the same _t/_c locale rule.
					if(mShop_type == BusinessType.travel){
						
						travelInfo_전화번호.setText(""+detail.s_shop_tel);
						
						if(Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())){
							
							travelInfo_상세정보.setText(""+detail.s_shop_detail_t);
							travelInfo_비용.setText(""+detail.s_shop_price_t);
							travelInfo_주소.setText(""+detail.s_shop_add_t);
							travelInfo_영업시간.setText(""+detail.s_shop_hour_t);
							travelInfo_기타안내.setText(""+detail.s_shop_etc_t);
							
						}else{
							
							travelInfo_상세정보.setText(""+detail.s_shop_detail_c);
							travelInfo_비용.setText(""+detail.s_shop_price_c);
							travelInfo_주소.setText(""+detail.s_shop_add_c);
							travelInfo_영업시간.setText(""+detail.s_shop_hour_c);
							travelInfo_기타안내.setText(""+detail.s_shop_etc_c);
							
						}
						
					}else{
						
						shopInfo_전화번호.setText(""+detail.s_shop_tel);
						
						if(Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())){
							
							shopInfo_주소.setText(""+detail.s_shop_add_t);
							shopInfo_영업시간.setText(""+detail.s_shop_hour_t);
							shopInfo_기타안내.setText(""+detail.s_shop_etc_t);
							
						}else{
							
							shopInfo_주소.setText(""+detail.s_shop_add_c);
							shopInfo_영업시간.setText(""+detail.s_shop_hour_c);
							shopInfo_기타안내.setText(""+detail.s_shop_etc_c);
							
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// Runs after every detail response, parsed or not, so reviews load after the
					// detail and reload with each coupon action.
					getReview();
				}
			}
		});
	}

    /**
     * Requests the review list for the loaded shop, with language 2 under zh_TW and 1 otherwise.
     * The first three entries map onto the fixed slots; further entries are ignored, and shorter
     * lists hide the unused slots with their divider lines.
     */
    public void getReview(){

	   if(mDataDetail==null)
		   return;
		
		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		
		if(Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())){
			dataList.add(new BasicNameValuePair("review_language", String.valueOf(2)));
		}else{
			dataList.add(new BasicNameValuePair("review_language", String.valueOf(1)));
		}
		
		dataList.add(new BasicNameValuePair("shop_no", String.valueOf(mDataDetail.s_shop_no)));
		
		((DaebakCouponApp)getApplication()).request.requestHttp(this, dataList, "https://203.0.113.10/getReviewList.go", new Request.OnAfterParsedData() {

			@Override
			public void onResult(JSONObject jsonobj) {
				Log.e("", "requestCompltedMatchList result = "+jsonobj);
				
				try {
					// A false result or a null list leaves all three slots as they were, including
					// reviews shown by an earlier load.
					if(jsonobj.getBoolean("result"))
						try {
							ArrayList<DataReview> arrReview = NetParsor.getReviewList(jsonobj.getJSONArray("data"));
							
							if(arrReview!=null){
								if(arrReview.size()>0){
									DataReview review = arrReview.get(0);
									
									review1_line.setVisibility(View.VISIBLE);
									review1.setVisibility(View.VISIBLE);
									review1.setWriterNo(review.user_no);
									review1.setMessage(review.review_contents);
									review1.setInfo(review.review_write_time, review.user_name);
									review1.setRating(review.review_cnt);
									// The delete tap only records the slot and review number and
									// asks for confirmation with startActivityForResult; the
									// delete itself is sent from onActivityResult.
									review1.setCustomReviewItemListener(new CustomReviewItemListener() {
										
										@Override
										public void delete() {
											mDeletingReviewPosition = 0;
											mDeletingReviewNo = arrReview.get(0).review_no;
											Intent intent = new Intent(ShopDetailActivity.this, CustomPopup2btn.class);
											intent.putExtra("textparam", getString(R.string.리뷰를_삭제할까요));
											startActivityForResult(intent, CustomPopup2btn.REQUEST_POPUP);
										}
									});
								
								}else{
									review1_line.setVisibility(View.GONE);
									review1.setVisibility(View.GONE);
								}
								
								if(arrReview.size()>1){
									DataReview review = arrReview.get(1);
									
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
											Intent intent = new Intent(ShopDetailActivity.this, CustomPopup2btn.class);
											intent.putExtra("textparam", getString(R.string.리뷰를_삭제할까요));
											startActivityForResult(intent, CustomPopup2btn.REQUEST_POPUP);
										}
									});
								
								}else{
									review2_line.setVisibility(View.GONE);
									review2.setVisibility(View.GONE);
								}
								
								if(arrReview.size()>2){
									DataReview review = arrReview.get(2);
									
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
											Intent intent = new Intent(ShopDetailActivity.this, CustomPopup2btn.class);
											intent.putExtra("textparam", getString(R.string.리뷰를_삭제할까요));
											startActivityForResult(intent, CustomPopup2btn.REQUEST_POPUP);
										}
									});
								
								}else{
									review3_line.setVisibility(View.GONE);
									review3.setVisibility(View.GONE);
								}
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends isPopular 0 when p_popular_no is positive and 1 otherwise, together with the loaded
	 * shop number and the current user.
	 */
	protected void setPopular() {
		
		if(mDataDetail==null)
			return;
		
		int isPopular;
		if(mDataDetail.p_popular_no > 0){
			isPopular = 0;
		}else{
			isPopular = 1;
		}

		Log.e("", "=== 통신시작 ===");
		
		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		dataList.add(new BasicNameValuePair("shop_no", String.valueOf(mDataDetail.s_shop_no)));
		dataList.add(new BasicNameValuePair("isPopular", String.valueOf(isPopular)));
		dataList.add(new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no)));
		
		((DaebakCouponApp)getApplication()).request.requestHttp(this, dataList, "https://203.0.113.10/setPopular.go", new Request.OnAfterParsedData() {

			@Override
			public void onResult(JSONObject jsonobj) {
				Log.e("", "requestCompltedMatchList result = "+jsonobj);
				
				try {
					if(jsonobj.getBoolean("result")){
						
						// Local state flips only after the server confirms. A count of 12 with
						// p_popular_no 0 becomes 13 with p_popular_no 1 and the _dw star; the next
						// tap sends 0 and brings it back to 12.
						if(mDataDetail.p_popular_no == 0){
							mDataDetail.p_popular_no = 1;
							++mDataDetail.s_shop_popular;
							ratingImg.setImageResource(R.drawable.title_bar_ico_star_dw);
						}else{
							mDataDetail.p_popular_no = 0;
							--mDataDetail.s_shop_popular;
							ratingImg.setImageResource(R.drawable.title_bar_ico_star);
						}
						ratingText.setText(""+mDataDetail.s_shop_popular);
					
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Ignores all messages.
	 */
	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2) {
		
	}
	
	/**
	 * Only an OK result for REQUEST_POPUP with a pending review number starts a delete. The
	 * pending values are cleared afterwards so a later OK does not delete again, while a cancelled
	 * popup leaves them set until the next delete tap overwrites them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK) {

            switch(requestCode) {
            case CustomPopup2btn.REQUEST_POPUP:
            	
            	if(mDeletingReviewNo > 0){
            		deleteReview(mDeletingReviewNo, mDeletingReviewPosition);
            		mDeletingReviewNo = 0;
            		mDeletingReviewPosition = -1;
            	}
            	
                break;
            }
        }
	}

	/**
	 * Deletes one review for the current user, and a non-positive number sends nothing. On success
	 * it hides only the slot at position, where values outside 0 to 2 hide nothing, and it does
	 * not reload the list, so the remaining reviews do not move up.
	 */
	protected void deleteReview(int review_no, int position) {
		
		if(review_no <= 0){
			return;
		}
		
		Log.e("", "=== 통신시작 ===");
		
		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		dataList.add(new BasicNameValuePair("review_no", String.valueOf(review_no)));
		dataList.add(new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no)));
		
		((DaebakCouponApp)getApplication()).request.requestHttp(this, dataList, "https://203.0.113.10/deleteReview.go", new Request.OnAfterParsedData() {

			@Override
			public void onResult(JSONObject jsonobj) {
				Log.e("", "requestCompltedMatchList result = "+jsonobj);
				
				try {
					if(jsonobj.getBoolean("result")){
						
						if(position == 0){
							review1_line.setVisibility(View.GONE);
							review1.setVisibility(View.GONE);
						}else if(position == 1){
							review2_line.setVisibility(View.GONE);
							review2.setVisibility(View.GONE);
						}else if(position == 2){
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
	 * Downloads a coupon for the current user, and a non-positive coupon number sends nothing. On
	 * success the whole screen reloads so the coupon's new state and stock appear.
	 */
	protected void downloadCoupon(int coupon_no, int position) {
		
		if(coupon_no <= 0){
			return;
		}
		
		Log.e("", "=== 통신시작 ===");
		
		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		dataList.add(new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no)));
		dataList.add(new BasicNameValuePair("coupon_no", String.valueOf(coupon_no)));
		
		((DaebakCouponApp)getApplication()).request.requestHttp(this, dataList, "https://203.0.113.10/downloadCoupon.go", new Request.OnAfterParsedData() {

			@Override
			public void onResult(JSONObject jsonobj) {
				Log.e("", "requestCompltedMatchList result = "+jsonobj);
				
				try {
					if(jsonobj.getBoolean("result")){
						
						refreshData();
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Marks a downloaded coupon as used by its down number. A non-positive number sends nothing,
	 * and success reloads the screen the same way.
	 */
	protected void useCoupon(int down_no, int position) {
		
		if(down_no <= 0){
			return;
		}
		
		Log.e("", "=== 통신시작 ===");
		
		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		dataList.add(new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no)));
		dataList.add(new BasicNameValuePair("down_no", String.valueOf(down_no)));
		
		((DaebakCouponApp)getApplication()).request.requestHttp(this, dataList, "https://203.0.113.10/useCoupon.go", new Request.OnAfterParsedData() {

			@Override
			public void onResult(JSONObject jsonobj) {
				Log.e("", "requestCompltedMatchList result = "+jsonobj);
				
				try {
					if(jsonobj.getBoolean("result")){
						
						refreshData();
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reloads by rerunning getDetail, whose callback then fetches the reviews again.
	 */
	protected void refreshData() {
		getDetail();
	}
}
