/*
 * Launch screen that waits half a second on a background thread, then on the UI thread chooses
 * between auto-login and the normal start flow. When hasLogin reports a login, it shows a progress
 * dialog and runs LoginAsyncTask with the stored id and password. Every login callback ends in
 * gotoHome, which dismisses that dialog and opens FragmentMain, and a success without a push key
 * first starts GCM registration. Without a login, it opens ActivitySwitch if a network is
 * connected and otherwise shows a no-connection popup.
 */
package com.zennerix.daebakcoupon.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.jeoungwoolak.ActivitySwitch;
import com.zennerix.daebakcoupon.jeoungwoolak.GCMRegistrariDSave;
import com.zennerix.daebakcoupon.network.LoginAsyncTask;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;
import com.google.android.gcm.GCMRegistrar;

public class Activity_Splash extends BaseActivity {
	private ProgressDialog progress;
	/**
	 * Passed as the third login argument to mark a login started automatically at launch.
	 */
	private static final String LOGIN_FROM_AUTO = "1";
	
	private ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.layout_splash);
		progressBar =  (ProgressBar)findViewById(R.id.process_waiting);
		
		// The wait runs off the UI thread, and startHomeActivity is posted back with runOnUiThread
		// because it may show a dialog and start activities.
		Thread delay = new Thread(new Runnable()
		{
			@Override
			public void run() {
				try {
					// An interruption is only logged; the flow still continues to
					// startHomeActivity.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				runOnUiThread(new Runnable()
				{
					@Override
					public void run() {
						startHomeActivity();
					}
				});
			}
		});
		delay.start();
	}

	private void startHomeActivity(){
		if(hasLogin()){
			autoLogin();
		}else{
			
			if(isNetworkConnected()){
				Intent i = new Intent(this, ActivitySwitch.class);
				startActivity(i);
				finish();
			}else{
				// finish is not called here, so the splash screen stays under the popup.
				showAlertPopup(getString(R.string.nointernetconnection));
			}
			
		}
	}
	
	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2) {
		
	}
	
	public void showAlertPopup(String alert){
		Intent i = new Intent(getApplicationContext(), CustomPopup1btn.class);
		i.putExtra("textparam",alert);
		startActivity(i);
	}
	
	public boolean isNetworkConnected(){
		boolean isNetwork = false;
		
		ConnectivityManager cm =  (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		
		// getActiveNetworkInfo returns null when there is no active network; that case, like a
		// connected-false result, counts as offline.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if(ni!=null){
			if(ni.isConnected()){
				isNetwork = true;
			}
		}
		return isNetwork;
	}
	
	private void autoLogin(){

		// gotoHome dismisses this dialog, and only this path assigns it, so the login callbacks
		// depend on autoLogin having run first.
		progress = ProgressDialog.show(this, "", "Logging...", true);

		SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
		// Missing keys default to empty strings, which are passed to the login as they are.
		String DaebakUserId = pref.getString("DaebakUserId", "");
		String DaebakUserPw = pref.getString("DaebakUserPw", "");

		login(DaebakUserId, DaebakUserPw, LOGIN_FROM_AUTO);			
	}
	
	private void login(String username, String password, String loginFrom){
		// The current GCM registration id goes with the login as the fourth argument, after
		// username, password and loginFrom.
		String regId = GCMRegistrar.getRegistrationId(getApplicationContext());
		new LoginAsyncTask(getApplicationContext()){
			@Override
			public void onLoginWithError(String errorMessage) {
				// A failed auto-login still opens the home screen.
				gotoHome();
			}
			@Override
			public void onLoginSuccess() {
				gotoHome();
			}
			@Override
			public void onLoginSuccessWithoutKeyPush() {
				startGCM();
				gotoHome();
			}
		}.execute(username,password, loginFrom, regId);
	}
	
	private void startGCM() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String regId = null;
				try {
					// Any exception from checkDevice ends the task early with a null result.
					GCMRegistrar.checkDevice(getApplicationContext());
				} catch (Exception e) {
					Log.e("woo", "woolak GCM This device can't use GCM");
					return null;
				}

				regId = GCMRegistrar.getRegistrationId(getApplicationContext());
				Log.e("woo", "woolak GCM "+regId);
				// An empty registration id leads to a new GCM registration; otherwise the existing
				// id is saved with the stored user id through GCMRegistrariDSave.
				if (regId != null && (regId.isEmpty() || regId == "")) {
					GCMRegistrar.register(getApplicationContext(),"YOUR_GCM_SENDER_ID");

				}else{

					SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
					String DaebakUserId = pref.getString("DaebakUserId", "");
					
					Log.e("woo", "woolak GCM Registration Exist Registration Id:"+regId+DaebakUserId);
					new GCMRegistrariDSave(getApplicationContext()).execute(new String[]{ DaebakUserId, regId});
					
					
				}
				return regId;
			}
			@Override
			protected void onPostExecute(String regId) {
			}
		}.execute(null, null, null);
	}
	
	/**
	 * Reached only through the login callbacks, after autoLogin has created the progress dialog.
	 */
	private void gotoHome(){
		progress.dismiss();
		Intent i = new Intent(getApplicationContext(), FragmentMain.class);
		startActivity(i);
		finish();
	}

}
