/*
 * Shows one board post. The board number and header title come from the intent extras, and every
 * onResume asks the server for the post, then fills in the body text and at most one photo.
 * onNewIntent swaps in a new board number and title, and since onResume follows it, the newly
 * named post is what gets loaded. When the screen was opened from a notification, its back button
 * starts the main screen before closing.
 */
package com.zennerix.daebakcoupon.baehohan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.main.BaseActivity;
import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.util.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class S01111 extends BaseActivity {

	Context mContext;

	/**
	 * Extra keys a caller must use; onCreate and onNewIntent read both string keys through
	 * getExtras(), so the launching intent needs an extras bundle.
	 */
	public static final String BOARD_NO = "boardNo";
	public static final String TITLE = "title";
	public static final String NOTIFICATION = "notification";

	/**
	 * Set from the notification extra, false when absent; decides whether the back button opens
	 * FragmentMain first.
	 */
	private boolean isReceiveNotification; 

	
	String boardNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext  = this;
		boardNo = getIntent().getExtras().getString(BOARD_NO);
		titleBar = getIntent().getExtras().getString(TITLE);
		isReceiveNotification = getIntent().getBooleanExtra(NOTIFICATION, false);

		setContentView(R.layout.s01111);
		setHeader(titleBar);

		initLayout();

	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		// getIntent() is not updated here, so these fields, not the activity's intent, hold the
		// post to show.
		boardNo = intent.getExtras().getString(BOARD_NO);
		Log.e("S01111","boardNo ="+boardNo);
		titleBar = intent.getExtras().getString(TITLE);
		isReceiveNotification = intent.getBooleanExtra(NOTIFICATION, false);

		setHeader(titleBar);
	}

	private String titleBar;
	private void initLayout() {

	}


	private void setHeader(String titleBar) {
		((ImageButton) findViewById(R.id.ib_header01))
		.setImageResource(R.drawable.title_bar_back_btn_selector);

		((ImageButton) findViewById(R.id.ib_header02))
		.setImageResource(R.drawable.title_bar_ok_btn_selector);

		// Both branches set the same text, so the header shows the passed title whatever
		// Common.lengType is.
		if ("1".equalsIgnoreCase(Common.lengType)) {
			((TextView) findViewById(R.id.tv_header_title))
			.setText(titleBar);
		} else {
			((TextView) findViewById(R.id.tv_header_title))
			.setText(titleBar);
		}

		((ImageButton) findViewById(R.id.ib_header01)).setVisibility(View.VISIBLE);
		((ImageButton) findViewById(R.id.ib_header02)).setVisibility(View.INVISIBLE);

		((ImageButton) findViewById(R.id.ib_header01))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Starting FragmentMain before finish means closing this screen leads to the main
				// screen rather than out of the task.
				if (isReceiveNotification) {
					startActivity(new Intent(getApplicationContext(), FragmentMain.class));
				}

				finish();
				
			}
		});
	}

	/**
	 * Sends the board number as JSON in the "param" field; on a "result" of "true" it reads
	 * boardContents and boardPhoto1 from the "data" object, and any other result leaves the view
	 * as it was.
	 */
	private void getDetailArticle(String boardNo) {
		LogUtil.i("dev", "getDaebakDetail");

		String httpurl = "https://203.0.113.10/getDaebakDetail.go";
		JSONObject json = new JSONObject();
		try {
			json.put("boardNo", boardNo);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("param", json.toString()));

		try {

			Request.getInstance().requestHttp(this, nameValuePairs, httpurl,
					new Request.OnAfterParsedData() {

				@Override
				public void onResult(JSONObject jsonobj) {

					LogUtil.i("dev","jsonobj:"+jsonobj);
					try {
						String result = jsonobj.get("result").toString();

						if ("true".equalsIgnoreCase(result)) {

							((TextView) findViewById(R.id.tv_contents)).setText(JSONUtils.jsonToString(jsonobj.get("data").toString(), "boardContents"));

							// Only the first photo key is read, so at most one image view is
							// added.
							if(!"".equalsIgnoreCase(JSONUtils.jsonToString(jsonobj.get("data").toString(), "boardPhoto1")) ) {
								LinearLayout imageRoot = (LinearLayout) findViewById(R.id.ly_image_root);
								// 이전 이미지 등록뷰 있다면 전부 삭제한다
								imageRoot.removeAllViews();

								// The size of the image
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT, 
										0);

								// 이미지 등록 뷰와 이미지뷰의 간격을 표시
								params.setMargins(0, 5, 0, 5);

								ImageView iv = new ImageView(mContext);

								// Full width, wrapped height, weight 0 and the 5-pixel top and
								// bottom margins set above; adjusting view bounds lets the height
								// follow the image's aspect ratio.
								iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
								iv.setAdjustViewBounds(true);

								// Because onResume repeats this fetch, the clearing above keeps
								// one image view per load instead of adding another on every
								// return.
								imageRoot.addView(iv, params);

								
								myApp.getImageLoader().displayImage(JSONUtils.jsonToString(jsonobj.get("data").toString(), "boardPhoto1"), iv,myApp.getImageOptions());
							} else {
								// A post without a photo clears the image views of the one shown before
								((LinearLayout) findViewById(R.id.ly_image_root)).removeAllViews();
							}
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "서버와 연결실패", Toast.LENGTH_SHORT).show();
		}

	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, including right after onNewIntent, so returning to the screen
		// shows the server's current copy.
		getDetailArticle(boardNo);
	}



	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2) {

	}
}
