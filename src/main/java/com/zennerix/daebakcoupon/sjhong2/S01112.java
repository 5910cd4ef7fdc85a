/*
 * Shows a report form for one shop. The shop number arrives as an intent extra, and the user types
 * a reason and an optional contact. The done button validates both fields, then posts them with
 * the logged-in user's number through the app's shared Request. Typing in either field re-applies
 * an equal weighted layout to both boxes, and the screen closes once Request hands back a parsed
 * reply.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brainyxlib.BrUtilManager;
import com.zennerix.daebakcoupon.DaebakCouponApp;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.main.BaseActivity;
import com.zennerix.daebakcoupon.sjhong.NetLoginUserValues;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class S01112 extends BaseActivity{

	public static final String SHOP_NO = "SHOP_NO";
	/**
	 * Stays 0 when the launching intent carries no SHOP_NO extra, and 0 is then sent as the shop
	 * number.
	 */
	private int mShop_no = 0;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		BrUtilManager.getInstance().onActivityNoTitle(this);
		setContentView(R.layout.s01112);
		
		try{
			Intent i = getIntent();
			mShop_no = i.getIntExtra(SHOP_NO, 0);
		}catch(Exception e){}
		
		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				S01112.this.finish();
			}
		});
		findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkValues_n_write();
			}
		});
		message = (EditText)findViewById(R.id.message);
		contact = (EditText)findViewById(R.id.contact);
		message.addTextChangedListener(mTextWatcher);
		contact.addTextChangedListener(mTextWatcher);
	}

	EditText message, contact;
	/**
	 * Both fields share this watcher. Clearing a field to empty does not re-run the layout change;
	 * only an edit that leaves text does.
	 */
	private TextWatcher mTextWatcher = new TextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
			if(s!=null){
				if(s.length() > 0){
					refreshContentEditTextSize();
				}
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void onTextChanged(CharSequence str, int start, int before, int count) {}
	};
	
	public void refreshContentEditTextSize(){
		// Zero height with weight 1 makes the two boxes split the parent's free height evenly, and
		// the one params object is given to both views.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		message.setLayoutParams(params);
		contact.setLayoutParams(params);
	}
	
	@Override
	public void OnReceiveMsgFromActivity(int msgCode, Object obj, Object obj2) {
	}
	
	private void checkValues_n_write() {
		String report_contents = message.getText().toString();
		String report_contact = contact.getText().toString();

		// Checks run in order and stop at the first failure, each opening a one-button popup: an
		// empty reason, then a reason over 1000 chars, then a contact over 50. The contact may be
		// empty. For example, a 20-char reason with a 51-char contact gets the third popup and
		// nothing is sent.
		if(report_contents.length() <= 0){
			Intent i = new Intent(this, CustomPopup1btn.class);
			i.putExtra("textparam", getString(R.string.신고사유는_필수입력사항입니다));
			startActivity(i);
		}else if(report_contents.length() > 1000){
			Intent i = new Intent(this, CustomPopup1btn.class);
			i.putExtra("textparam", getString(R.string.신고사유는_1000자까지_입력할_수_있습니다));
			startActivity(i);
		}else if(report_contact.length() > 50){
			Intent i = new Intent(this, CustomPopup1btn.class);
			i.putExtra("textparam", getString(R.string.연락처는_영문_숫자로_50자까지_입력할_수_있습니다));
			startActivity(i);
		}else{
			write(mShop_no, NetLoginUserValues.user_no, report_contents, report_contact);
		}
	}
	private void write(int shop_no, int user_no, String report_contents, String report_contact) {
		Log.e("", "=== 통신시작 ===");
		List<NameValuePair> dataList = new ArrayList<NameValuePair>();

		dataList.add(new BasicNameValuePair("shop_no", String.valueOf(shop_no)));
		dataList.add(new BasicNameValuePair("user_no", String.valueOf(user_no)));
		dataList.add(new BasicNameValuePair("report_contents", String.valueOf(report_contents)));
		dataList.add(new BasicNameValuePair("report_contact", String.valueOf(report_contact)));

		Request request = ((DaebakCouponApp)getApplication()).request;
		// The reply's content is not inspected: any result passed to onResult closes the screen,
		// so no success or failure message is shown here.
		request.requestHttp(this, dataList, "https://203.0.113.10/writeReport.go", new Request.OnAfterParsedData(){
			public void onResult(JSONObject jsonobj) {
				Log.e("", "requestCompltedMatchList result = "+jsonobj);
				try{
					finish();
				}catch(Exception e){e.printStackTrace();}
			}});
	}
}
