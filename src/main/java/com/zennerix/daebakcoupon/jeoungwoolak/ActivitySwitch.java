/*
 * Decides on launch whether to show the tutorial. It reads the TUTORIAL_VIEW flag from the private
 * "pref" SharedPreferences; once that flag equals "1", it forwards straight to S00005 or
 * FragmentMain depending on hasLogin() and finishes. Otherwise it wires the don't-show-again
 * button and places SwitchFragment in the layout; that button stores "1", so later launches skip
 * the tutorial. The login helpers read the stored credentials, run LoginAsyncTask, and on success
 * without a push key fetch or request a GCM registration id.
 */
package com.zennerix.daebakcoupon.jeoungwoolak;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.main.BaseActivity;
import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.network.LoginAsyncTask;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;
import com.google.android.gcm.GCMRegistrar;

public class ActivitySwitch extends BaseActivity {

    private static final String LOGIN_FROM_AUTO = "1";
	/**
	 * Stays null unless the tutorial branch runs wireUpButtons.
	 */
	Button DoNotSeeButton = null;

	private boolean continuePlaying = false;
	/**
	 * Holds the last flag read; it is "" when the preference was never written.
	 */
	private String TUTORIAL_VIEW;
	
	private static final String VIEWED = "1";

	View.OnClickListener DoNotSeeButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Go home
			SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
			// This local editor shadows the outer String field of the same name; the field itself
			// is not changed here.
			SharedPreferences.Editor TUTORIAL_VIEW = pref.edit();
			TUTORIAL_VIEW.putString("TUTORIAL_VIEW", VIEWED);
			// commit writes synchronously before finish, so the next checkTutorialView sees "1".
			TUTORIAL_VIEW.commit();
			
			Intent intent = new Intent(getApplicationContext(), FragmentMain.class);
			startActivity(intent);
			finish();
		}
	};

	View.OnClickListener StartButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(), S00005.class);
			startActivity(intent);
			finish();
		}
	};

	/* Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedBundle) {
		super.onCreate(savedBundle);
		// The theme is set before setContentView so the layout inflates with the translucent,
		// no-action-bar style.
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.switch_base);
		
		checkTutorialView();
		
	}
	
	
	private void checkTutorialView() {
		 SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE); 
			// The "" default sends a first launch into the tutorial branch.
			TUTORIAL_VIEW = pref.getString("TUTORIAL_VIEW","");
			// Both forwarding branches call finish so Back does not return to this screen.
			if(TUTORIAL_VIEW.equals(VIEWED) && hasLogin()){
				Intent intent = new Intent(getApplicationContext(), S00005.class);
				startActivity(intent);
				finish();
			}
			else if(TUTORIAL_VIEW.equals(VIEWED) && !hasLogin())	{
				Intent intent = new Intent(getApplicationContext(), FragmentMain.class);
				startActivity(intent);
				finish();
			}
			else
			{
				wireUpButtons();
				switchToFragment();
			}
			
	}
	private void autoLogin() {
		
	    
	    SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE); 
		String DaebakUserId = pref.getString("DaebakUserId","");  
		String DaebakUserPw = pref.getString("DaebakUserPw","");

		// The "1" flag tells LoginAsyncTask that the credentials came from storage rather than
		// from typing.
		login(DaebakUserId, DaebakUserPw, LOGIN_FROM_AUTO);
		
		
	}
	


	private void login(String username, String password, String loginFrom) {
		// The current registration id, which may be empty, is sent as the fourth task parameter.
		String regId = GCMRegistrar.getRegistrationId(getApplicationContext());
		new LoginAsyncTask(getApplicationContext()) {
			@Override
			public void onLoginWithError(String errorMessage) {
				showAlertPopup(errorMessage);
				
			}

			@Override
			public void onLoginSuccess() {

			}

			@Override
			public void onLoginSuccessWithoutKeyPush() {
				
				startGCM();
				
			}

		}.execute(username, password, loginFrom, regId);
	}
	
	private void startGCM() {

		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {

				String regId;
				try {
					// checkDevice throws when the device cannot use GCM; the task then returns
					// null.
					GCMRegistrar
							.checkDevice(ActivitySwitch.this.getApplicationContext());
				} catch (Exception e) {
					Log.e("woo", "woolak GCM This device can't use GCM");
					return null;
				}

				regId = GCMRegistrar
						.getRegistrationId(ActivitySwitch.this.getApplicationContext());
				Log.e("woo", "woolak GCM "+regId);
				return regId;
			}

			@Override
			protected void onPostExecute(String regId) {
				// An empty id means no registration exists yet, so one is requested with the
				// sender id; otherwise the stored user id and the id are handed to
				// GCMRegistrariDSave.
				if (regId != null && (regId.isEmpty() || regId == "")) {
					GCMRegistrar.register(ActivitySwitch.this.getApplicationContext(), "YOUR_GCM_SENDER_ID"); // GCM sender id
				} else {
					

					SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE); 
					String DaebakUserId = pref.getString("DaebakUserId","");

					Log.e("woo", "woolak GCM Registration Exist Registration Id:" + regId + DaebakUserId);
					
					new GCMRegistrariDSave(ActivitySwitch.this.getApplicationContext()).execute(DaebakUserId, regId);
				}
			}
		};
		task.execute(null, null, null);
	}

	public void showAlertPopup(String alert) {
		Intent intent = new Intent(getApplicationContext(), CustomPopup1btn.class);
		intent.putExtra("textparam",alert);
		startActivity(intent);
	}

	private void wireUpButtons() {
		DoNotSeeButton = (Button) this.findViewById(R.id.button_donotseeagain);
		if (DoNotSeeButton != null) {
			DoNotSeeButton.setOnClickListener(DoNotSeeButtonListener);
		}
	}

	private void switchToFragment() {
		// Insert the loading fragment.
		Fragment newFragment = new SwitchFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_switch_about, newFragment);
		// commitAllowingStateLoss lets the replace go through even after the state has been saved;
		// the transaction is then lost if the activity is restored.
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch( keyCode ) {
        case KeyEvent.KEYCODE_BACK:
        	finish();
            break;
        default: 
        	break;
        }
        // Back finishes the activity; returning false reports every key event as not handled.
        return false;
    }

	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2) {
	}
}
