/*
 * Asks the user to turn on location through a dimmed, untitled popup with a transparent background
 * and confirm and cancel buttons. onCreate styles the window, inflates the layout and calls init.
 * init stores the TEXT_PARAM extra in parameter and wires both buttons. onResume then shows
 * parameter in the text view. Confirm opens the system location-source settings screen and closes
 * with RESULT_OK; cancel closes with RESULT_CANCELED.
 */
package com.zennerix.daebakcoupon.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.main.BaseActivity;
import com.zennerix.daebakcoupon.util.WriteFileLog;

public class CustomPopupGPSbtn extends BaseActivity
{
	public static final String	TEXT_PARAM		 = "textparam";

	public static final int		REQUEST_POPUP	 = 1120;

	public String				parameter		 = "";

	@Override
	public void OnReceiveMsgFromActivity(int messageID, Object param1, Object param2)
	{

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
		mParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		mParams.dimAmount = 0.7f;

		getWindow().setAttributes(mParams);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setContentView(R.layout.commonpopup_gps_btn);

		init();
	}


	private void init() {
		try
		{
			parameter = getIntent().getStringExtra(TEXT_PARAM);

			// The button labels come from the layout, because this popup does not relabel them
			// from Common.lengType.
			Button btnConfirm = (Button) findViewById(R.id.confirm_btn);
			Button btnCancel = (Button) findViewById(R.id.cancel_btn);

			btnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// The settings screen starts before finish, so it opens on top while the popup
					// leaves the stack; the caller gets RESULT_OK at once, not after any setting
					// changes.
					Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);


					setResult(RESULT_OK);
					finish();
				}
			});

			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					setResult(RESULT_CANCELED);
					finish();
				}
			});

		}
		catch (Exception e)
		{
			WriteFileLog.writeException(e);
		}
	}

	private void SetView()
	{
		try
		{
			((TextView) findViewById(R.id.custom1_textview)).setText(parameter);
		}
		catch (Exception e)
		{
			WriteFileLog.writeException(e);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		SetView();
	}

}
