/*
 * Shows a received push message in a dimmed, untitled popup with a transparent background, and on
 * confirm opens S01111 with the message's board number. onCreate styles the window, inflates the
 * layout, keeps this activity in mContext and runs init. init reads the TEXT_PARAM, TYPE and NO
 * extras into parameter, type and no, fills in the text, picks the button label and title image by
 * type, and wires the buttons. onResume writes parameter into the text view again.
 */
package com.zennerix.daebakcoupon.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.baehohan.S01111;
import com.zennerix.daebakcoupon.main.BaseActivity;
import com.zennerix.daebakcoupon.util.WriteFileLog;

public class PushPopup extends BaseActivity
{
	public static final String	TEXT_PARAM		 = "textparam";
	public static final String	TYPE 			 = "type";
	public static final String	NO 				 = "no";

	public static final int		REQUEST_POPUP	 = 1120;

	public String				parameter		 = "";
	public String				no		 = "";
	public String				type		 = "";

	Context mContext;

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

		setContentView(R.layout.pushpopup);

		// Stored so the click listener below can build an Intent, because inside an anonymous
		// listener "this" refers to the listener, not the activity.
		mContext = this;

		init();
	}


	private void init() {
		try
		{
			Intent intent = getIntent();
			parameter = intent.getStringExtra(TEXT_PARAM);
			type = intent.getStringExtra(TYPE);
			no = intent.getStringExtra(NO);

			((TextView) findViewById(R.id.tv_contents)).setText(parameter);

			// A type of "1" selects the first label and logo; any other value, including a missing
			// extra, selects the second pair.
			if("1".equals(type)) {
				((Button) findViewById(R.id.confirm_btn)).setText(getString(R.string.done1));
				((ImageView)findViewById(R.id.iv_title)).setImageResource(R.drawable.push_top_title_logo);
			} else {
				((Button) findViewById(R.id.confirm_btn)).setText(getString(R.string.done2));
				((ImageView)findViewById(R.id.iv_title)).setImageResource(R.drawable.push_top_title_logo_bun);
			}

			findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// Closing sets no result, so a caller waiting for one receives the default
					// RESULT_CANCELED.
					finish();
				}
			});

			findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					Intent mIntent = new Intent(mContext, S01111.class);
					// no is null when the launching intent carried no NO extra, and it is passed
					// on as it is.
					mIntent.putExtra("boardNo", no);
					startActivity(mIntent);
					// Calling finish after startActivity leaves S01111 on the stack in the popup's
					// place.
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
			((TextView) findViewById(R.id.tv_contents)).setText(parameter);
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
