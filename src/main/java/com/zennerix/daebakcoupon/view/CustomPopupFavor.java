/*
 * Shows a popup over a dimmed, untitled window with a transparent background, and closes it with
 * RESULT_OK whether the user taps the root layout or presses back. onCreate styles the window,
 * inflates the layout and wires the root layout's click in init. onResume writes the parameter
 * field into the text view on every resume.
 */
package com.zennerix.daebakcoupon.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.main.BaseActivity;
import com.zennerix.daebakcoupon.util.WriteFileLog;

public class CustomPopupFavor extends BaseActivity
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

		setContentView(R.layout.commonfavpopup);

		init();
	}
	
	/**
	 * Back returns RESULT_OK as well, so the caller gets the same result for a tap and for back,
	 * rather than the default canceled result.
	 */
	@Override
	public void onBackPressed()
	{
		setResult(RESULT_OK);
		finish();
	}


	private void init() {
		try
		{
			RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
			// A tap on the root layout itself dismisses the popup with RESULT_OK.
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					setResult(RESULT_OK);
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
