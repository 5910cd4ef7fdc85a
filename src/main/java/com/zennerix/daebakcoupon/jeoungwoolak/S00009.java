/*
 * Password-reset request screen: it takes a user id, picks a language tag from the device locale,
 * and sends both to a reset service from a background task. The reply's "resetPw" value picks the
 * outcome. "true" shows a reset-sent popup and closes the screen, and "failid" shows a
 * not-registered popup. A null response or any other value shows nothing.
 */
package com.zennerix.daebakcoupon.jeoungwoolak;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.util.MemberVO;
import com.zennerix.daebakcoupon.util.NameValuePairCreator;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class S00009 extends FragmentActivity{


	ImageButton backbutton5;
	EditText LookpwId;
	Button confirm_btn1;
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.s00009);
		LookpwId = (EditText) findViewById(R.id.LookpwId);
		backbutton5 = (ImageButton) findViewById(R.id.backbutton5);
		backbutton5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		confirm_btn1 = (Button) findViewById(R.id.confirm_btn1);
		confirm_btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userId = LookpwId.getText().toString();
				
				// Only an empty id is rejected here; no email-format check is made.
				if(userId.length()<=0){
					showAlertPopup(getString(R.string.pleasetypeid));
				}else{
					
					Configuration mConf = S00009.this.getResources().getConfiguration();
					Locale mLocale = mConf.locale;
					String user_lang;

					// Only a locale equal to Locale.TAIWAN sends "taiwan"; every other locale,
					// Korean or English included, sends "chinese".
					if(Locale.TAIWAN.equals(mLocale)){
						user_lang = "taiwan";
					}else{
						user_lang = "chinese";
					}
					
					// Id then language, matching params[0] and params[1] in doInBackground.
					new getPwAsyncTask(getApplicationContext()).execute(userId,user_lang);
				}
				
			}
		});
		
	}
	
	public void showAlertPopup(String alert){
		Intent i = new Intent(getApplicationContext(), CustomPopup1btn.class);
		i.putExtra("textparam",alert);
		startActivity(i);
	}

	class getPwAsyncTask extends AsyncTask<String, Void, String> {

		/**
		 * Stays null when requestService throws, so onPostExecute returns without a popup.
		 */
		JSONObject response = null;
		public Request request = null;
		private Context context;
		
		public getPwAsyncTask(Context context) {
			this.context = context;
			request = Request.getInstance();
		}

		@Override
		protected String doInBackground(String... params) {
			
			MemberVO vo = new MemberVO();
			vo.setUser_id(params[0]);
			vo.setUser_lang(params[1]);
			ArrayList<NameValuePair> dataList = NameValuePairCreator.getInstance().getDataList(vo);

			try {
				response = request.requestService(context, "https://203.0.113.10/DaebackresetPwAskedPage.go", dataList);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {

			// request failed, nothing to evaluate
			if(response == null){
				return;
			}

			String returnvalue = null;
			try {
				returnvalue = response.getString("resetPw");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if("true".equals(returnvalue)){
				// The popup is started before finish, so its message still appears after this
				// screen closes.
				showAlertPopup(getString(R.string.resetpwsendtext));
				S00009.this.finish();
			}else if("failid".equals(returnvalue)){
				showAlertPopup(getString(R.string.notregsistedtext));
			}


		}
		
		/**
		 * Same body as the outer showAlertPopup; calls inside the task resolve to this copy.
		 */
		public void showAlertPopup(String alert){
			Intent i = new Intent(getApplicationContext(), CustomPopup1btn.class);
			i.putExtra("textparam",alert);
			startActivity(i);
		}


	}

}
