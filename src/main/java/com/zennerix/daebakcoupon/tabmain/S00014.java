/*
 * A fragment screen for account settings: it shows the user's id and a push-notification switch,
 * and has rows that open the notice list and a password-change activity, plus confirmation popups
 * for logging out or dropping membership. onCreateView inflates one of two layouts chosen by
 * Common.lengType. setHeader then wires the back button, and initialize wires the rows and fetches
 * the user's info. Every server call packs its arguments as one JSON string in the form field
 * "param" and passes it to Request.getInstance().requestHttp, and each callback ends by calling
 * getDaebakUserInfo, which rewrites the switch state from the response.
 */
package com.zennerix.daebakcoupon.tabmain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.baehohan.AddItem;
import com.zennerix.daebakcoupon.baehohan.Lang;
import com.zennerix.daebakcoupon.baehohan.LogUtil;
import com.zennerix.daebakcoupon.baehohan.S00111;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.main.Activity_Splash;
import com.zennerix.daebakcoupon.main.BaseFragment;
import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.util.JSONUtils;
import com.zennerix.daebakcoupon.util.WriteFileLog;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;
import com.zennerix.daebakcoupon.view.CustomPopup2btn;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class S00014 extends BaseFragment {

	View view;
	Context mContext;
	/**
	 * Local copy of the switch state. It is flipped on each tap and overwritten whenever a
	 * user-info response arrives, so after every request the server's value wins.
	 */
	boolean PUSH_ON_OFF = false;
	ImageView iv_push_on_off;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult compares against them to
	 * tell the logout popup's answer from the membership-drop popup's.
	 */
	final int LOG_OUT=1111;
	final int DROP_MEMBER=2222;	
	ViewPager mPager;
	/**
	 * Raw pushAllow string from the last user-info response: "1" shows the switch on, and any
	 * other value shows it off.
	 */
	public String	pushAllow=""; 

	public S00014() {
	}

	@Override
	public void Onback() {
	}

	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2)
	{

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext=getActivity();
		// A country of "tw", in any case, forces Common.lengType to "2" before the layout choice
		// below, so these users get s00014_2 and the _2 popup strings.
		if("tw".equalsIgnoreCase(Lang.getCountry(mContext))){
			Common.lengType="2";
		}
		
		
		try{
		getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
			// The view is cached in the field, so inflating, header setup, listeners and the first
			// user-info fetch happen only on the first call, not each time the fragment's view is
			// recreated.
			if (view == null)
			{
				if("1".equalsIgnoreCase(Common.lengType)){
					view = inflater.inflate(R.layout.s00014, container, false);
					
					View rootView = inflater.inflate(R.layout.fragment_main, container, false);
					mPager = (ViewPager) rootView.findViewById(R.id.pager);
					
				}else{
					view = inflater.inflate(R.layout.s00014_2, container, false);
				}
				setHeader();
				initialize();
			}
			else
			{
				// The cached view may still be attached to its previous parent. Detaching it first
				// lets the container take it again, since Android refuses to add a view that
				// already has a parent.
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null)
				{
					parent.removeView(view);
				}
			}
		}catch(Exception  e){
			// Any failure while inflating or wiring is only logged, and whatever view holds at
			// that point is returned.
			WriteFileLog.writeException(e);
		}
		return view;
	}

	private void setHeader()
	{
		ImageButton ib_header01 = (ImageButton) view.findViewById(R.id.ib_header01);
		ImageButton ib_header02 = (ImageButton) view.findViewById(R.id.ib_header02);

		ib_header01.setImageResource(R.drawable.title_bar_back_btn_selector);
		ib_header02.setImageResource(R.drawable.title_bar_ok_btn_selector);

		ib_header01.setVisibility(View.VISIBLE);
		// The right header button gets the OK image but stays invisible and has no listener. The
		// back button passes this fragment to RemoveFragment.
		ib_header02.setVisibility(View.INVISIBLE);

		ib_header01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RemoveFragment(S00014.this);
			}
		});
	}
	
	
	
	
	private void initialize()
	{

	// 알림(푸쉬) 설정 on/off : 클릭할 때마다 토글하고 서버에 저장
	getDaebakUserInfo(Common.userId);
	iv_push_on_off = (ImageView)view.findViewById(R.id.iv_push_on_off);
	
	
	RelativeLayout rl_push_on_off = (RelativeLayout)view.findViewById(R.id.rl_push_on_off);
	rl_push_on_off.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The image and the request follow the new local state at once: on sends "1" and off
			// sends "2". The response handler then refetches, so the switch can be reset to what
			// the server reports.
			PUSH_ON_OFF = !PUSH_ON_OFF;
			if(PUSH_ON_OFF){
				iv_push_on_off.setImageResource(R.drawable.set_notice_switch_on);
				setDaebakUserPushOnOff(Common.userId, "1");
			}else{
				iv_push_on_off.setImageResource(R.drawable.set_notice_switch_off);
				setDaebakUserPushOnOff(Common.userId, "2");
			}
		}
	});

	// 공지사항 리스트 화면으로 이동
	RelativeLayout rl_notice_list = (RelativeLayout)view.findViewById(R.id.rl_notice_list);
	rl_notice_list.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((FragmentMain)getActivity()).fragmentReplace(FragmentMain.SectionsPagerAdapter.NAV_NOTIFICATION);
		}
	});
	// 로그아웃 : 확인 팝업을 requestCode LOG_OUT으로 띄운다
	RelativeLayout rl_logout = (RelativeLayout)view.findViewById(R.id.rl_logout);
	rl_logout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), CustomPopup1btn.class);
			
			if("1".equalsIgnoreCase(Common.lengType))
				intent.putExtra("textparam", getString(R.string.s00014_logout_1));
			else
				intent.putExtra("textparam", getString(R.string.s00014_logout_2));
			
			// The answer comes back through onActivityResult, where only RESULT_OK together with
			// LOG_OUT runs the logout steps.
			startActivityForResult(intent, LOG_OUT);
		}
	});
	// 회원탈퇴 : 확인 팝업을 requestCode DROP_MEMBER로 띄운다
	RelativeLayout rl_drop_member = (RelativeLayout)view.findViewById(R.id.rl_drop_member);
	rl_drop_member.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), CustomPopup2btn.class);
			
			if("1".equalsIgnoreCase(Common.lengType))
				intent.putExtra("textparam", getString(R.string.s00014_memeber_drop1));
			else
				intent.putExtra("textparam", getString(R.string.s00014_memeber_drop2));
			
			// Same flow as logout, but with the two-button popup and the DROP_MEMBER code.
			startActivityForResult(intent, DROP_MEMBER);
		}
	});

//비밀번호 변경 
RelativeLayout rl_password_chg = (RelativeLayout)view.findViewById(R.id.rl_password_chg);
rl_password_chg.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		// Password change runs as a separate activity started without a result, so nothing here
		// reacts when it closes.
		Intent intent = new Intent(getActivity(), S00111.class);
		startActivity(intent);
	}
});
	}


	@SuppressWarnings("static-access")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity act = getActivity();

		// Any result code other than RESULT_OK leaves the stored login and the screen unchanged.
		if (resultCode == act.RESULT_OK) {

			if (requestCode==LOG_OUT) {
				
				// Common.userId is read here, before Common.clearUserInfo runs, so the push-key
				// delete request carries the id as it was. The push key itself is sent empty.
				deletePushKey(Common.userId,"");
				
				Common.clearUserInfo();
				
				// 저장된 로그인 정보 삭제
				android.content.SharedPreferences pref = getActivity().getSharedPreferences("pref", getActivity().MODE_PRIVATE);
				// The three stored login entries in the private "pref" file are overwritten with
				// empty strings rather than removed. The keys are DaebakUserId, DaebakUserPw and
				// DcNo, and each commit writes synchronously.
				android.content.SharedPreferences.Editor DaebakUserId = pref.edit();
				android.content.SharedPreferences.Editor DaebakUserPw = pref.edit();
				android.content.SharedPreferences.Editor DaebakUserNo = pref.edit();
				
				DaebakUserId.putString("DaebakUserId", "");
				DaebakUserId.commit();

				DaebakUserPw.putString("DaebakUserPw", "");
				DaebakUserPw.commit();

				DaebakUserNo.putString("DcNo", "");
				DaebakUserNo.commit();
				
				//Finish
				Intent intent=null;
				// Starting Activity_Splash and finishing the host activity closes this fragment
				// along with it, so the user leaves with the blanked entries.
				intent = new Intent(getActivity(), Activity_Splash.class);
				startActivity(intent);
				getActivity().finish();
														
			} else if (requestCode==DROP_MEMBER) {
				// Membership drop sends userType "4" with an empty push key, then blanks the same
				// three entries as logout. Unlike logout, it does not call Common.clearUserInfo.
				dropMember(Common.userId,"","4");
				
				// 저장된 로그인 정보 삭제
				android.content.SharedPreferences pref = getActivity().getSharedPreferences("pref", getActivity().MODE_PRIVATE);
				android.content.SharedPreferences.Editor DaebakUserId = pref.edit();
				android.content.SharedPreferences.Editor DaebakUserPw = pref.edit();
				android.content.SharedPreferences.Editor DaebakUserNo = pref.edit();
				
				DaebakUserId.putString("DaebakUserId", "");
				DaebakUserId.commit();

				DaebakUserPw.putString("DaebakUserPw", "");
				DaebakUserPw.commit();

				DaebakUserNo.putString("DcNo", "");
				DaebakUserNo.commit();
				
				Intent intent=null;
				intent = new Intent(getActivity(), Activity_Splash.class);
				startActivity(intent);
				getActivity().finish();
			}
		}
	}
	


	/**
	 * Builds the JSON with userId, pushkey and userType. A JSONException while building only
	 * prints the trace, and an exception thrown by requestHttp shows a short connection-failure
	 * toast.
	 */
	private void dropMember(String userId,String pushKey,String userType) {
		LogUtil.i("applog", "dropMember");
		String httpurl = "https://203.0.113.10/dropMember.go";
		AddItem.mLockListView = true;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("pushkey", pushKey);
			json.put("userType", userType);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		nameValuePairs.add(new BasicNameValuePair("param", json.toString()));
		try {
		Request.getInstance().requestHttp(
				getActivity(),
				nameValuePairs,
				httpurl,
				new Request.OnAfterParsedData() {
					@Override
					public void onResult(JSONObject jsonobj)
					{
						LogUtil.i("applog", "jsonobj:"+jsonobj);	
						// Whatever the response, the user info is fetched again, which refreshes
						// the switch and the id label.
						getDaebakUserInfo(Common.userId);
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "서버와 연결실패", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Same request shape as dropMember, with only userId and pushkey in the JSON.
	 */
	private void deletePushKey(String userId,String pushKey) {
		LogUtil.i("applog", "deletePushKey");
		String httpurl = "https://203.0.113.10/deletePushKey.go";
		AddItem.mLockListView = true;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("pushkey", pushKey);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		nameValuePairs.add(new BasicNameValuePair("param", json.toString()));
		try {
		Request.getInstance().requestHttp(
				getActivity(),
				nameValuePairs,
				httpurl,
				new Request.OnAfterParsedData() {
					@Override
					public void onResult(JSONObject jsonobj)
					{
						LogUtil.i("applog", "jsonobj:"+jsonobj);	
						getDaebakUserInfo(Common.userId);
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "서버와 연결실패", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Sends the new switch value under "pushAllow". The caller has already changed the image, and
	 * the refetch in the callback later overwrites it with the server's stored value.
	 */
	private void setDaebakUserPushOnOff(String userId,String push) {
		LogUtil.i("applog", "setDaebakUserPushOnOff");
		String httpurl = "https://203.0.113.10/setDaebakUserPushOnOff.go";
		AddItem.mLockListView = true;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("pushAllow", push);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		nameValuePairs.add(new BasicNameValuePair("param", json.toString()));
		try {
		Request.getInstance().requestHttp(
				getActivity(),
				nameValuePairs,
				httpurl,
				new Request.OnAfterParsedData() {
					@Override
					public void onResult(JSONObject jsonobj)
					{
						LogUtil.i("applog", "jsonobj:"+jsonobj);	
						getDaebakUserInfo(Common.userId);
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "서버와 연결실패", Toast.LENGTH_SHORT).show();
		}
	}
	


	/**
	 * Requests the user's record and reads three fields from the response's "data" value, each
	 * parsed from its string form by JSONUtils.jsonToString. userNo goes to Common.userNo,
	 * pushAllow drives the switch and PUSH_ON_OFF, and userId fills tv_user_id.
	 */
	private void getDaebakUserInfo(String userId) {
		LogUtil.i("applog", "getDaebakUserInfo");
		String httpurl = "https://203.0.113.10/getDaebakUserInfo.go";
		AddItem.mLockListView = true;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		nameValuePairs.add(new BasicNameValuePair("param", json.toString()));
		try {
		Request.getInstance().requestHttp(
				getActivity(),
				nameValuePairs,
				httpurl,
				new Request.OnAfterParsedData() {
					@Override
					public void onResult(JSONObject jsonobj)
					{
						LogUtil.i("applog", "jsonobj:"+jsonobj);	
						try {
							// If the response has no "data" key, jsonobj.get throws JSONException.
							// That is caught below, leaving the switch and the label as they were.
							Common.userNo = JSONUtils.jsonToString(jsonobj.get("data").toString(), "userNo");
							
							pushAllow = JSONUtils.jsonToString(jsonobj.get("data").toString(), "pushAllow");
							
							// Example: data {"pushAllow":"1"} shows the on image and sets
							// PUSH_ON_OFF true, so the next tap sends "2". Any other value, such
							// as "2", shows off and sets it false, so the next tap sends "1".
							if("1".equals(pushAllow)){
								iv_push_on_off.setImageResource(R.drawable.set_notice_switch_on);
								
								PUSH_ON_OFF = true;
								
							}else{
								iv_push_on_off.setImageResource(R.drawable.set_notice_switch_off);
								
								PUSH_ON_OFF = false;
							}
							((TextView)view.findViewById(R.id.tv_user_id)).setText(JSONUtils.jsonToString(jsonobj.get("data").toString(), "userId"));
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				});
		} catch (Exception e) {
			// Only exceptions thrown while starting the request reach this toast; errors in
			// reading the response go to the callback's own catch.
			e.printStackTrace();
			Toast.makeText(getActivity(), "서버와 연결실패", Toast.LENGTH_SHORT).show();
		}
	}

	
}
