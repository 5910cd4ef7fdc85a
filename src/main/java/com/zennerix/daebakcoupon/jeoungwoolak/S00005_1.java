/*
 * Terms-agreement step of signup. Three text links open the documents S00007, S00008 and S00008_1,
 * and each has a checkbox beside it. Confirm opens S00006 only when all three boxes are checked;
 * otherwise it shows a popup. Cancel and the back image both just finish.
 */
package com.zennerix.daebakcoupon.jeoungwoolak;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;

public class S00005_1 extends FragmentActivity {
	CheckBox conformbox1; 
    CheckBox conformbox2;
    CheckBox conformbox3;
    
    ImageButton backbutton4;
    Button confirm_btn;
    Button cancel_btn;
    
    TextView button_check1;
    TextView button_check2;
    TextView button_check3;
    
    @Override
    protected void onCreate(Bundle arg0){
    	super.onCreate(arg0);
		// The theme is set before setContentView so the layout inflates with it.
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
    	
		setContentView(R.layout.s00005_1);
		
		backbutton4 = (ImageButton)findViewById(R.id.backbutton4);
		backbutton4.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		conformbox1 = (CheckBox)findViewById(R.id.conformbox1);
		conformbox2 = (CheckBox)findViewById(R.id.conformbox2);
		conformbox3 = (CheckBox)findViewById(R.id.conformbox3);
		
		button_check1 = (TextView)findViewById(R.id.button_check1);
		button_check1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(S00005_1.this,S00007.class);
				startActivity(intent);
			}
		});
		
		button_check2 = (TextView)findViewById(R.id.button_check2);
		button_check2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(S00005_1.this,S00008.class);
				startActivity(intent);
			}
		});
		
		button_check3 = (TextView)findViewById(R.id.button_check3);
		button_check3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(S00005_1.this,S00008_1.class);
				startActivity(intent);
			}
		});
		
		cancel_btn = (Button)findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		confirm_btn = (Button)findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				// Boxes are checked in order and the first unchecked one stops the click. All
				// three use the same message, so for example an unchecked second box alone still
				// gives one generic popup.
				if(!conformbox1.isChecked()){
					showAlertPopup(getString(R.string.pleasefullagree));
					return;
				}
				
				if(!conformbox2.isChecked()){
					showAlertPopup(getString(R.string.pleasefullagree));
					return;
				}
				
				if(!conformbox3.isChecked()){
					showAlertPopup(getString(R.string.pleasefullagree));
					return;
				}
				
				Intent intent = new Intent(S00005_1.this,S00006.class);
				startActivity(intent);
				// Finishing here means Back from S00006 skips the agreement screen.
				finish();
			}
		});
		
	
    }



	/**
	 * The text travels to CustomPopup1btn in the "textparam" extra, the same key the login screens
	 * use.
	 */
	public void showAlertPopup(String alert) {
		Intent intent = new Intent(getApplicationContext(), CustomPopup1btn.class);
		intent.putExtra("textparam",alert);
		startActivity(intent);
	}
   
}
