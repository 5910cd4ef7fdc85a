/*
 * Lets a signed-in user change their password. A form with current, new and confirm fields is
 * checked on the device, then posted to the server as one form value named "param" that holds a
 * JSON object, and a one-button popup reports the outcome. onCreate picks the layout variant from
 * Common.lengType before setHeader and initLayout wire up the buttons. Each onResume fetches the
 * user's record and keeps its "userPswd" value in a field, while changePWD picks its popup from
 * the response's "result" value.
 */
package com.zennerix.daebakcoupon.baehohan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.main.BaseActivity;
import com.zennerix.daebakcoupon.util.JSONUtils;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class S00111 extends BaseActivity {
	Context mContext;
	Intent mIntent;
	/**
	 * Starts empty and is overwritten only by the getDaebakUserInfo callback, with the "userPswd"
	 * value of the "data" object the server returns.
	 */
	String userPswd="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// Must run before setContentView because the layout and every later string choice read
		// Common.lengType; a "tw" country forces variant "2", and nothing in this class sets it
		// back to "1".
		if("tw".equalsIgnoreCase(Lang.getCountry(mContext))){
			Common.lengType = "2";
		}
		// Only "1" (any case) selects s00111; any other value, including null since
		// equalsIgnoreCase(null) is false, selects s00111_2.
		if("1".equalsIgnoreCase(Common.lengType)){
			setContentView(R.layout.s00111);
		}else{
			setContentView(R.layout.s00111_2);
		}
		
		setHeader();
		initLayout();
	}
	
	/**
	 * The left button finishes the activity, and the right button gets an image but stays hidden;
	 * the title reuses the s00112 header strings.
	 */
	private void setHeader() {
		((ImageButton)findViewById(R.id.ib_header01)).setImageResource(R.drawable.title_bar_back_btn_selector);
		((ImageButton)findViewById(R.id.ib_header02)).setImageResource(R.drawable.title_bar_ok_btn_selector);
		if("1".equalsIgnoreCase(Common.lengType)){
			((TextView)findViewById(R.id.tv_header_title)).setText(getString(R.string.s00112_header_title1));
		}else{
			((TextView)findViewById(R.id.tv_header_title)).setText(getString(R.string.s00112_header_title2));
		}
		((ImageButton)findViewById(R.id.ib_header01)).setVisibility(View.VISIBLE);
		((ImageButton)findViewById(R.id.ib_header02)).setVisibility(View.INVISIBLE);
		
		((ImageButton)findViewById(R.id.ib_header01)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initLayout() {
		((Button)findViewById(R.id.btn_pwd_chg)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming means a field holding only spaces counts as empty, so "   " becomes ""
				// and triggers the first error popup.
				String pw=((EditText)findViewById(R.id.et_pw)).getText().toString().trim();
				String newPw=((EditText)findViewById(R.id.et_pw_new)).getText().toString().trim();
				String confirmPw=((EditText)findViewById(R.id.et_pw_confirm)).getText().toString().trim();
				// The blank check runs first, so three blank fields show error1 rather than the
				// mismatch message.
				if("".equals(pw) || "".equals(newPw) || "".equals(confirmPw)){	//비밀번호 입력 에러 (현재 비밀번호는 서버가 확인)
					mIntent = new Intent(mContext, CustomPopup1btn.class);
					if("1".equalsIgnoreCase(Common.lengType)){
						mIntent.putExtra("textparam", getString(R.string.s00111_pwchg_error1_1));
					}else{
						mIntent.putExtra("textparam", getString(R.string.s00111_pwchg_error1_2));
					}
					startActivity(mIntent);
				}else if(!newPw.equals(confirmPw)){	//새비밀번호를 잘못입력함
					mIntent = new Intent(mContext, CustomPopup1btn.class);
					if("1".equalsIgnoreCase(Common.lengType)){
						mIntent.putExtra("textparam", getString(R.string.s00111_pwchg_error2_1));
					}else{
						mIntent.putExtra("textparam", getString(R.string.s00111_pwchg_error2_2));
					}
					startActivity(mIntent);
				}else{	//비밀번호 변경
					// Common.userId must already hold the signed-in user's id, since it is sent as
					// is.
					changePWD(Common.userId, pw, newPw);
				}
			}
		});
	}
	
	/************************************************************
	 *  네트워크 관련
	 ************************************************************/

	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only after creation, so the stored value is fetched again
		// after each popup activity closes.
		getDaebakUserInfo(Common.userId);//유저 정보 읽어오기
	}
	
	//유저 정보 읽어오기
	private void getDaebakUserInfo(final String userId){
		LogUtil.i("bhh", "getDaebakUserInfo");
		String httpurl = "https://203.0.113.10/getDaebakUserInfo.go";
		AddItem.mLockListView = true;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body is a single pair; for id "u1" it is param={"userId":"u1"}.
		nameValuePairs.add(new BasicNameValuePair("param", json.toString()));
		try {
			Request.getInstance().requestHttp(this, nameValuePairs, httpurl, new Request.OnAfterParsedData() {
				
				@Override
				public void onResult(JSONObject jsonobj) {
					LogUtil.i("bhh","jsonobj received");
					try {
						// jsonobj.get throws JSONException when "data" is missing; it is caught
						// and userPswd keeps its previous value.
						userPswd = JSONUtils.jsonToString(jsonobj.get("data").toString(), "userPswd");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception raised while building or issuing the request ends in this short toast,
			// and the screen stays open.
			Toast.makeText(this, "서버와 연결실패", Toast.LENGTH_SHORT).show();
		}
	}
	
	//비밀번호 변경
	private void changePWD(final String userId, final String pw, final String newPw){
		LogUtil.i("bhh", "changePWD");
		String httpurl = "https://203.0.113.10/changePWD.go";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			// The server receives the typed current password under "userPswd" and the new one
			// under "newPw".
			json.put("userPswd", pw);
			json.put("newPw", newPw);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nameValuePairs.add(new BasicNameValuePair("param", json.toString()));
		try {
			Request.getInstance().requestHttp(this, nameValuePairs, httpurl, new Request.OnAfterParsedData() {
				
				@Override
				public void onResult(JSONObject jsonobj) {
					LogUtil.i("bhh","jsonobj:"+jsonobj);
					// Success only when "result" reads exactly "true"; any other value shows
					// error1, the same message used for blank fields.
					if("true".equals(JSONUtils.jsonToString(jsonobj.toString(), "result"))){
						mIntent = new Intent(mContext, CustomPopup1btn.class);
						if("1".equalsIgnoreCase(Common.lengType)){
							mIntent.putExtra("textparam", getString(R.string.s00111_pwchg_ok_1));
						}else{
							mIntent.putExtra("textparam", getString(R.string.s00111_pwchg_ok_2));
						}
						startActivity(mIntent);
					}else{	//현재 비밀번호가 틀림
						mIntent = new Intent(mContext, CustomPopup1btn.class);
						if("1".equalsIgnoreCase(Common.lengType)){
							mIntent.putExtra("textparam", getString(R.string.s00111_pwchg_error1_1));
						}else{
							mIntent.putExtra("textparam", getString(R.string.s00111_pwchg_error1_2));
						}
						startActivity(mIntent);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "서버와 연결실패", Toast.LENGTH_SHORT).show();
		}
	}

}
