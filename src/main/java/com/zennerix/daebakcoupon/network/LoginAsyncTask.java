/*
 * Performs a login request off the main thread and reports the outcome through three abstract
 * callbacks. doInBackground reads the user id, password, an origin value and the local push key
 * from its params, sends the data list built from memberVO to the login service, and turns the
 * JSON reply into a result code in checkResult, which also saves or clears the stored credentials.
 * onPostExecute then calls onLoginSuccess, onLoginSuccessWithoutKeyPush or onLoginWithError, the
 * last with a message from getErrorMessage.
 */
package com.zennerix.daebakcoupon.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.sjhong.NetLoginUserValues;
import com.zennerix.daebakcoupon.util.MemberVO;
import com.zennerix.daebakcoupon.util.NameValuePairCreator;

import java.util.ArrayList;

import nl.changer.polypicker.utils.AsyncTask;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginAsyncTask extends AsyncTask<String, Void, Integer>{

	/**
	 * Result codes passed from doInBackground to onPostExecute; NETWORK_ERROR is also the fallback
	 * when the reply is null or its login value is not recognised.
	 */
	private static final int NETWORK_ERROR = 0;
	private static final int LOGIN_OK = 1;
	private static final int NOT_MATCH_PWD = 2;
	private static final int NOT_MATCH_UID = 3;
	private static final int NOT_MEMBER = 4;
	private static final int LOGIN_OK_WITHOUT_KEY_PUSH = 5;
	
	private Context context;
	JSONObject response = null;
	private MemberVO memberVO;
	public Request request = null;
	private String fromwhere;
	private String localKeyPush;
	
	public LoginAsyncTask(Context context){
		this.context = context;
		request = Request.getInstance();	
	}
	
	/**
	 * Needs at least four params, in this order: user id, password, origin value and local push
	 * key. Fewer params raise ArrayIndexOutOfBoundsException before the try block is reached.
	 */
	@Override
	protected Integer doInBackground(String... params) {
		int result = NETWORK_ERROR;
		memberVO = new MemberVO();
		memberVO.setUser_id(params[0]);
		memberVO.setUser_pswd(params[1]);
		fromwhere = params[2];
		localKeyPush = params[3];
		
		Log.d("dev", "dev doInBackground" + params[0] + params[2]);
		ArrayList<NameValuePair> dataList = NameValuePairCreator.getInstance().getDataList(memberVO);
		try {
			response = request.requestService(context, "https://203.0.113.10/checkupDaebackLogin.go", dataList);
		
			// Any exception from the request or from checkResult leaves result at NETWORK_ERROR.
			result = checkResult();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * If getString or getInt throws, the fields read after it keep their defaults, so no stays 0
	 * and the success branch cannot be taken.
	 */
	private int checkResult(){
		int result = NETWORK_ERROR;
		String login = null;
		int no = 0;
		String serverKeyPush = "";
		
		if(response != null){
			try {
				login = response.getString("login");			
				serverKeyPush = response.optString("push_notification_key");
				no = response.getInt("no");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Each put is committed at once on its own editor, so every key is written
			// synchronously before the next one.
			SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor DaebakUserId = pref.edit();
			SharedPreferences.Editor DaebakUserPw = pref.edit();
			SharedPreferences.Editor DaebakUserNo = pref.edit();
			
			   // Success needs login to equal "true" and a positive member number; the credentials
			   // and number are then stored and copied into Common and NetLoginUserValues.
			   if( "true".equals(login) && no > 0) {
				   DaebakUserId.putString("DaebakUserId", memberVO.getUser_id());
				   DaebakUserId.commit();
				   DaebakUserPw.putString("DaebakUserPw", memberVO.getUser_pswd());
				   DaebakUserPw.commit();
				   DaebakUserNo.putString("DcNo", String.valueOf(no));
				   DaebakUserNo.commit();
				   
				   Common.userId = memberVO.getUser_id();
				   Common.userNo = String.valueOf(no);
				   NetLoginUserValues.user_no = no;
				   
				   // 서버의 푸시 키가 없거나 로컬 키와 다르면 키 등록이 필요한 로그인으로 처리
				   if(serverKeyPush.equalsIgnoreCase("") || !serverKeyPush.equalsIgnoreCase(localKeyPush)){
					   // For example, a server key of "" or "abc" against a local "xyz" gives this
					   // code, and so does a null local key, while "ABC" against "abc" matches
					   // because the case is ignored.
					   result = LOGIN_OK_WITHOUT_KEY_PUSH;
				   }
				   else{
					   result = LOGIN_OK;
				   }
			   } else if("failpw".equals(login)) {
				   DaebakUserId.putString("DaebakUserId", "");
				   DaebakUserId.commit();
				   DaebakUserPw.putString("DaebakUserPw", "");
				   DaebakUserPw.commit();
				   result = NOT_MATCH_PWD;
			   } else if("failid".equals(login)) {
				   DaebakUserId.putString("DaebakUserId", "");
				   DaebakUserId.commit();
				   DaebakUserPw.putString("DaebakUserPw", "");
				   DaebakUserPw.commit();
				   result = NOT_MATCH_UID;
			   } else if("notnowmember".equals(login)) {
				   DaebakUserId.putString("DaebakUserId", "");
				   DaebakUserId.commit();
				   DaebakUserPw.putString("DaebakUserPw", "");
				   DaebakUserPw.commit();
				   result = NOT_MEMBER;
			   }
		}
		return result;
	}
	
	@Override
	 protected void onPostExecute(Integer result) {
		if(result == LOGIN_OK){
			onLoginSuccess();
		}
		else if(result == LOGIN_OK_WITHOUT_KEY_PUSH){
			onLoginSuccessWithoutKeyPush();
		}
		else {
			String errorMessage = getErrorMessage(result);
			onLoginWithError(errorMessage);
		}
	}

	/**
	 * NETWORK_ERROR and any unlisted code give an empty message.
	 */
	private String getErrorMessage(int errorCode) {
		String errorMessage = "";
		switch (errorCode) {
		case NETWORK_ERROR:
			break;
		case NOT_MATCH_PWD:
			errorMessage = context.getString(R.string.notmatchpw);
			break;
		case NOT_MATCH_UID:
			errorMessage = context.getString(R.string.notmatchid);
			break;
		case NOT_MEMBER:
			errorMessage = context.getString(R.string.nomoremember);
			break;
		}
		return errorMessage;
	}
	
	public abstract void onLoginSuccess();
	public abstract void onLoginSuccessWithoutKeyPush();
	public abstract void onLoginWithError(String errorMessage);
}
