/*
 * Shows a one-button message popup as a dimmed, untitled activity with a transparent background,
 * and returns RESULT_OK to its caller when the button is tapped. onCreate styles the window,
 * inflates the layout and runs init. init reads the message from the launching intent's TEXT_PARAM
 * extra into parameter and labels the button by Common.lengType. onResume then copies parameter
 * into the text view, and does so again on every resume.
 */
package com.zennerix.daebakcoupon.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.main.BaseActivity;
import com.zennerix.daebakcoupon.util.WriteFileLog;

public class CustomPopup1btn extends BaseActivity
{
	public static final String	TEXT_PARAM		 = "textparam";

	/**
	 * Request code a caller can pass when starting this popup for a result; the other popup
	 * classes here declare the same 1120.
	 */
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

		// Must run before setContentView, because window features are fixed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
		mParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		mParams.dimAmount = 0.7f;

		getWindow().setAttributes(mParams);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setContentView(R.layout.commonpopup1btn);

		init();
	}


	private void init() {
		try
		{
			parameter = getIntent().getStringExtra(TEXT_PARAM);

			// Any lengType other than "1", including null, selects the second label.
			if("1".equals(Common.lengType)) {
				((Button) findViewById(R.id.confirm_btn)).setText(getString(R.string.done1));
			} else {
				((Button) findViewById(R.id.confirm_btn)).setText(getString(R.string.done2));
			}

			findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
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
