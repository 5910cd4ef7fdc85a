/*
 * Shows a review form for one shop, whose number comes from the intent. Tapping the rating box
 * opens a picker, and its choice is drawn in the CustomRating view. The done button checks the
 * text length, then posts the review with rating, user number and a language code through the
 * app's shared Request. The screen closes once Request hands back a parsed reply.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.brainyxlib.BrUtilManager;
import com.zennerix.daebakcoupon.DaebakCouponApp;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.main.BaseActivity;
import com.zennerix.daebakcoupon.sjhong.CustomPopupRatingPicker;
import com.zennerix.daebakcoupon.sjhong.CustomPopupRatingPickerListener;
import com.zennerix.daebakcoupon.sjhong.NetLoginUserValues;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class S01113 extends BaseActivity {

	public static final String SHOP_NO = "SHOP_NO";

	private int mShop_no = 0;
	CustomRating mCustomRating;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		BrUtilManager.getInstance().onActivityNoTitle(this);
		setContentView(R.layout.s01113);
		try {
			Intent i = getIntent();
			mShop_no = i.getIntExtra(SHOP_NO, 0);
		} catch (Exception e) {}
		

		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				S01113.this.finish();
			}
		});
		
		mCustomRating = (CustomRating)findViewById(R.id.rating);
		// Starts at 0, so a review submitted without opening the picker is sent with a rating of
		// 0.
		mCustomRating.setRate(0);
		
		findViewById(R.id.ratingBox).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new picker is made on every tap, and its choice updates both the view and
				// mRating.
				CustomPopupRatingPicker dialog = new CustomPopupRatingPicker(S01113.this);
				dialog.setCustomPopupRatingPickerListener(new CustomPopupRatingPickerListener() {
					@Override
					public void selected(double rate) {
						mCustomRating.setRate(rate);
						mRating = rate;
					}});
				dialog.show();
			}
		});
		findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkValues_n_write();
			}
		});
		message = (EditText)findViewById(R.id.message);
	}
	double mRating = 0;

	EditText message;
	
	@Override
	public void OnReceiveMsgFromActivity(int arg0, Object arg1, Object arg2) {
	}
	
	private void checkValues_n_write() {
		String review_contents = message.getText().toString();
		// The rating is read from the view and cast to int, so a picked fractional rate such as
		// 3.5 is sent as 3.
		int review_cnt = (int)mCustomRating.rate;

		// Both bounds are inclusive: 4 to 100 chars pass, while 3 or 101 open the one-button popup
		// and nothing is sent.
		if(4<=review_contents.length() && review_contents.length()<=100){
			writeReview(mShop_no, NetLoginUserValues.user_no, review_cnt, review_contents);
		}else{
			Intent i = new Intent(this, CustomPopup1btn.class);
			i.putExtra("textparam", getString(R.string.리뷰는_4자_100자까지_등록할_수_있습니다));
			startActivity(i);
		}
	}
	private void writeReview(int shop_no, int user_no, int review_cnt, String review_contents) {
		Log.e("", "=== 통신시작 ===");
		List<NameValuePair> dataList = new ArrayList<NameValuePair>();

		dataList.add(new BasicNameValuePair("shop_no", String.valueOf(shop_no)));
		dataList.add(new BasicNameValuePair("user_no", String.valueOf(user_no)));
		
		// Compares the whole default-locale string with that of Locale.TRADITIONAL_CHINESE,
		// ignoring case. So zh_TW sends language 2, while zh_CN, ko_KR or any other locale sends
		// 1.
		if( Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())){
			dataList.add(new BasicNameValuePair("review_language", String.valueOf(2)));
		}else{
			dataList.add(new BasicNameValuePair("review_language", String.valueOf(1)));	
		}

		dataList.add(new BasicNameValuePair("review_contents", String.valueOf(review_contents)));
		dataList.add(new BasicNameValuePair("review_cnt", String.valueOf(review_cnt)));

		Request request = ((DaebakCouponApp)getApplication()).request;
		// Any parsed reply closes the screen, and its fields are not read.
		request.requestHttp(this, dataList, "https://203.0.113.10/writeReview.go", new Request.OnAfterParsedData(){
			public void onResult(JSONObject jsonobj) {
				Log.e("", "requestCompltedMatchList result = "+jsonobj);
				try{
					finish();
				}catch(Exception e){e.printStackTrace();}
			}});
	}
}
