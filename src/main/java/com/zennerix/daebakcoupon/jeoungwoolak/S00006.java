/*
 * Sign-up screen that checks the entered email id, password and nickname on the UI thread, then
 * sends them to a registration service from a background task. The click handler stores the typed
 * values in the activity's fields, and the task reads userid and password from those same fields
 * once the reply comes back. On a "true" reply the id, password and returned member number go into
 * the "pref" preferences and the static fields of Common and NetLoginUserValues, then FragmentMain
 * opens and this screen closes. Failed checks and a "fail" reply show a one-button popup.
 */
package com.zennerix.daebakcoupon.jeoungwoolak;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.sjhong.NetLoginUserValues;
import com.zennerix.daebakcoupon.util.MemberVO;
import com.zennerix.daebakcoupon.util.NameValuePairCreator;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class S00006 extends FragmentActivity {

	ImageButton backbutton1;
	Button confirm_btn;
	EditText inputId,inputPw,inputname;
	/**
	 * Refilled on each confirm click; the registration task later saves userid and password from
	 * here, not from its own parameters.
	 */
	String userid, password, username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.s00006);
		
		backbutton1 = (ImageButton) findViewById(R.id.backbuttonmem);
		backbutton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		inputId = (EditText) findViewById(R.id.inputId);
		inputPw = (EditText) findViewById(R.id.inputPw);
		inputname = (EditText) findViewById(R.id.inputname);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userid = inputId.getText().toString();
				password = inputPw.getText().toString();
				username = inputname.getText().toString();

				if(userid.length() <= 0){
					showAlertPopup(getString(R.string.pleasetypeid));
				}else if(!isEmailValid(userid)){
					showAlertPopup(getString(R.string.emailtypetext));
				}else if(password.length() <= 0){
					showAlertPopup(getString(R.string.pleasetypepw));
				}else if(4 <= password.length() && password.length() <= 12){
					if(username.length() <= 0){
						showAlertPopup(getString(R.string.pleasetypenametext));
					}else if(2 <= username.length() && username.length() <= 10){
						// The argument order id, password, name matches params[0], [1] and [2] in
						// doInBackground.
						new RegMemberAsyncTask(getApplicationContext()).execute(userid,password,username);
					}else{
						showAlertPopup(getString(R.string.nicktypetext));
					}
				}else{
					showAlertPopup(getString(R.string.pswdtypetext));
				}

			}
		});

	}
	
	public void showAlertPopup(String alert){
		Intent i = new Intent(getApplicationContext(), CustomPopup1btn.class);
		i.putExtra("textparam",alert);
		startActivity(i);
	}
	

	public static boolean isEmailValid(String email)   
	{
	    boolean isValid = false;

	    String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$"; 
	    CharSequence inputStr = email;

	    Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
	    Matcher matcher = pattern.matcher(inputStr);

	    if(matcher.matches()){
	        isValid = true;
	    }
	    return isValid;
	}
	

	class RegMemberAsyncTask extends AsyncTask<String, Void, String>{

		/**
		 * Set only by doInBackground; it stays null if requestService throws, which onPostExecute
		 * treats as a failed request.
		 */
		JSONObject response = null;
		public Request request = null;
		private String fromwhere;
		private Context context;
		
		public RegMemberAsyncTask(Context context) {
			this.context = context;
			request = Request.getInstance();
		}

		@Override
		protected String doInBackground(String... params) {
			
			MemberVO vo = new MemberVO();
			vo.setUser_id(params[0]);
			vo.setUser_pswd(params[1]);
			vo.setUser_name(params[2]);
			
			// The value object becomes the name/value list that requestService posts.
			ArrayList<NameValuePair> dataList = NameValuePairCreator.getInstance().getDataList(vo);

			try {
				response = request.requestService(context, "https://203.0.113.10/addDaebakMembers.go", dataList);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The outcome is passed to onPostExecute through the response field, not through this
			// return value.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			// request failed, nothing to evaluate
			if(response == null){
				return;
			}
			
			// If "addMember" is missing, returnvalue stays null, no branch below matches and the
			// screen stays as it is.
			String returnvalue = null;
			try {
				returnvalue = response.getString("addMember");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if("true".equals(returnvalue)){
				String memberNo = null;
				try {
					memberNo = response.getString("memberNo");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				SharedPreferences pref = S00006.this.getSharedPreferences("pref", MODE_PRIVATE);
				
				// Three separate editors on the same file; each commit below writes one key.
				SharedPreferences.Editor DaebakUserId= pref.edit();
				SharedPreferences.Editor DaebakUserPw = pref.edit();
				SharedPreferences.Editor DaebakUserNo = pref.edit();
				
				DaebakUserId.putString("DaebakUserId", userid);
				DaebakUserId.commit();
				
				DaebakUserPw.putString("DaebakUserPw", password);
				DaebakUserPw.commit();

				DaebakUserNo.putString("DcNo", memberNo);
				DaebakUserNo.commit();
				

				// The in-memory session gets the same values as the preferences; Integer.valueOf
				// needs memberNo to be a decimal string.
				Common.userId = userid;
				Common.userNo = String.valueOf(memberNo);
				NetLoginUserValues.user_no = Integer.valueOf(memberNo);

				
				Intent i = new Intent(context,FragmentMain.class);
				startActivity(i);
				
				// Closing this screen keeps the back button from returning to the sign-up form.
				S00006.this.finish();
			}else if("fail".equals(returnvalue)){
				showAlertPopup(getString(R.string.failmembertext));
			}else if("sameid".equals(returnvalue)){

			}


		}


	}

}
