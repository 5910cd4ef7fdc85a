/*
 * Login screen. onCreate wires links to S00009 and to the signup flow S00005_1, plus a login
 * button that rejects empty fields; it then runs checkHasLogin, which logs in automatically when
 * an id and a password are both saved. login runs LoginAsyncTask with the id, the password, an
 * origin flag and the current GCM registration id. On success it either returns RESULT_OK to a
 * caller that passed NEED_RETURN or opens FragmentMain, and it finishes in both cases. When the
 * result reports no push key, startGCM also fetches or requests a registration id in the
 * background.
 */
package com.zennerix.daebakcoupon.jeoungwoolak;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.network.LoginAsyncTask;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;
import com.google.android.gcm.GCMRegistrar;

public class S00005 extends FragmentActivity {

	
	/**
	 * Sent as the third task parameter; "1" marks saved credentials and "0" marks typed ones.
	 */
	private static final String LOGIN_FROM_AUTO = "1";
	private static final String LOGIN_FROM_USER = "0";
	
	private String DaebakUserId;  
	private String DaebakUserPw; 
	
	EditText emailText;
	EditText pwText;
	TextView lookpwtext;
	Button loginButton; 
	
	private ProgressBar progressBar;
	
	/**
	 * Only the presence of this extra is checked, not its value.
	 */
	public static final String NEED_RETURN = "NEED RETURN";
	private boolean needReturn;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.s00005);
		
		// ADJUST_PAN pans the window so the focused field stays above the keyboard instead of
		// resizing the layout.
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		
		lookpwtext = (TextView)findViewById(R.id.lookpwtext);
		lookpwtext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(S00005.this,S00009.class);
				startActivity(intent);
			}
		});
		
		loginButton = (Button)findViewById(R.id.loginBt);
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String username = emailText.getText().toString();
				String password = pwText.getText().toString();
				
				// Only an empty field is rejected; a value of spaces passes to the server.
				if(username.length()<=0) {
					showAlertPopup(getString(R.string.pleasetypeid));
					return;
				}
				
				if(password.length()<=0) {
					showAlertPopup(getString(R.string.pleasetypepw));
					return;
				}
				
				login(username,password, LOGIN_FROM_USER);
			}
		});
		
		final LinearLayout joinButton = (LinearLayout)findViewById(R.id.joinButton);
		joinButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(S00005.this,S00005_1.class);
				startActivity(intent);
			}
		});
		
		needReturn = getIntent().hasExtra(NEED_RETURN);
		
		checkHasLogin();
	}
	
	
	private boolean checkHasLogin() {
		SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);	
		DaebakUserId = pref.getString("DaebakUserId","");  
		DaebakUserPw = pref.getString("DaebakUserPw","");
		
		// The two fields are looked up here, so the login button's listener depends on
		// checkHasLogin having run at the end of onCreate, before any click.
		emailText = (EditText)findViewById(R.id.emailText);
		pwText = (EditText)findViewById(R.id.pwText);
		
		// Both values must be present; with a saved id but no password the fields stay blank and
		// no automatic login starts.
		if(!DaebakUserId.isEmpty() && !DaebakUserPw.isEmpty()) {
			emailText.setText(DaebakUserId);
			pwText.setText(DaebakUserPw);
			pwText.requestFocus();
			// The progress bar is shown only for automatic login; the callbacks hide it on error
			// or plain success.
			progressBar.setVisibility(View.VISIBLE);
			login(DaebakUserId, DaebakUserPw, LOGIN_FROM_AUTO);
			return true;
		}
		return false;
	}
	
	private void login(String username, String password, String loginFrom) {
		String regId = GCMRegistrar.getRegistrationId(getApplicationContext());
		new LoginAsyncTask(getApplicationContext()) {
			@Override
			public void onLoginWithError(String errorMessage) {
				progressBar.setVisibility(View.GONE);
				showAlertPopup(errorMessage);
				
			}

			@Override
			public void onLoginSuccess() {
				progressBar.setVisibility(View.GONE);
				
				// With NEED_RETURN the caller receives RESULT_OK and is uncovered by finish;
				// without it FragmentMain is started first.
				if(needReturn)
					setResult(Activity.RESULT_OK);
				else
				{
					Intent intent = new Intent(
							getApplicationContext(),
							FragmentMain.class);
					startActivity(intent);
				}
				finish();
			}

			@Override
			public void onLoginSuccessWithoutKeyPush() {
				
				// startGCM runs its own AsyncTask, so the finish below does not wait for
				// registration.
				startGCM();
				
				if(needReturn)
					setResult(Activity.RESULT_OK);
				else
				{
					Intent intent = new Intent(
							getApplicationContext(),
							FragmentMain.class);
					startActivity(intent);
				}
				
				finish();
			}

		}.execute(username, password, loginFrom, regId);
	}
	
	public void showAlertPopup(String alert) {
		Intent intent = new Intent(getApplicationContext(), CustomPopup1btn.class);
		intent.putExtra("textparam",alert);
		startActivity(intent);
	}

	private void startGCM() {

		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {

				String regId;
				try {
					GCMRegistrar
							.checkDevice(S00005.this.getApplicationContext());
				} catch (Exception e) {
					Log.e("woo", "woolak GCM This device can't use GCM");
					return null;
				}

				regId = GCMRegistrar
						.getRegistrationId(S00005.this.getApplicationContext());
				Log.e("woo", "woolak GCM "+regId);
				
				// Unlike ActivitySwitch, the empty-id check and the save start inside
				// doInBackground, so onPostExecute has nothing left to do.
				if (regId != null && (regId.isEmpty() || regId == "")) {
					GCMRegistrar.register(S00005.this.getApplicationContext(), "YOUR_GCM_SENDER_ID"); // GCM sender id
				} else {
					

					// The private "pref" file is read through the enclosing activity.
					SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE); 
					String DaebakUserId = pref.getString("DaebakUserId","");

					Log.e("woo", "woolak GCM Registration Exist Registration Id:" + regId + DaebakUserId);
					
					new GCMRegistrariDSave(S00005.this.getApplicationContext()).execute(DaebakUserId, regId);
				}
				
				return regId;
			}

			@Override
			protected void onPostExecute(String regId) {
				
			}
		};
		task.execute(null, null, null);
	}

}
