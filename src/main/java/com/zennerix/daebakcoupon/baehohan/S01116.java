/*
 * Writes a reply to a board post. The board number comes from the intent and the user types the
 * text; the header OK button validates it and sends it with Common.userNo to the server. A
 * successful insert opens a one-button popup for a result, and when it returns RESULT_OK this
 * screen reports RESULT_OK to its caller and closes. A failed insert shows a failure popup and
 * keeps the typed text for another try.
 */
package com.zennerix.daebakcoupon.baehohan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.main.BaseActivity;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class S01116 extends BaseActivity {

	Context mContext;

	EditText et_contents;

	/**
	 * Request code for the success popup; onActivityResult acts only on results carrying it.
	 */
	final int WRITE_COMPLETE = 1;

	/**
	 * Read once in onCreate; null when the intent has no "boardNo" extra, and JSONObject.put with
	 * a null value leaves the key out of the request.
	 */
	String boardNO;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if ("1".equalsIgnoreCase(Common.lengType)) {
			setContentView(R.layout.s01116);
		} else {
			setContentView(R.layout.s01116_2);
		}

		mContext = this;

		boardNO = getIntent().getStringExtra("boardNo");
		
		// setHeader only binds the header, so it can run before initLayout; the OK listener reads
		// et_contents only when tapped, after both have run.
		setHeader();
		initLayout();

	}
	
	private void initLayout() {
		et_contents = (EditText) findViewById(R.id.et_contents);
	}

	private void setHeader() {
		((ImageButton) findViewById(R.id.ib_header01))
				.setImageResource(R.drawable.title_bar_back_btn_selector);

		((ImageButton) findViewById(R.id.ib_header02))
				.setImageResource(R.drawable.title_bar_ok_btn_selector);

		if ("1".equalsIgnoreCase(Common.lengType)) {
			((TextView) findViewById(R.id.tv_header_title))
					.setText(getString(R.string.s01116_title1));
		} else {
			((TextView) findViewById(R.id.tv_header_title))
					.setText(getString(R.string.s01116_title2));
		}

		((ImageButton) findViewById(R.id.ib_header01)).setVisibility(View.VISIBLE);
		((ImageButton) findViewById(R.id.ib_header02)).setVisibility(View.VISIBLE);

		((ImageButton) findViewById(R.id.ib_header01))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		((ImageButton) findViewById(R.id.ib_header02))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkValidate();
					}
				});
	}

	/**
	 * Checks stop at the first failure: empty text, then 2000 bytes or more; only text passing
	 * both is sent.
	 */
	private void checkValidate() {

		if ("".equalsIgnoreCase(et_contents.getText().toString())) {
			Intent intent = new Intent(mContext, CustomPopup1btn.class);

			if ("1".equalsIgnoreCase(Common.lengType)) {
				intent.putExtra("textparam", getString(R.string.not_valid_contents1));
			} else {
				intent.putExtra("textparam", getString(R.string.not_valid_contents2));
			}

			startActivity(intent);
		} else if (2000 <= et_contents.getText().toString().getBytes().length) {
			Intent intent = new Intent(mContext, CustomPopup1btn.class);

			if ("1".equalsIgnoreCase(Common.lengType)) {
				intent.putExtra("textparam", getString(R.string.contents_1000_limit1));
			} else {
				intent.putExtra("textparam", getString(R.string.contents_1000_limit2));
			}

			startActivity(intent);
			
		} else {
			insertReply();
		}

	}

	/**
	 * The reply text is sent exactly as typed, with no trimming, packed with the board and user
	 * numbers into one JSON form field named "param".
	 */
	private void insertReply() {
		LogUtil.i("dev", "insertDaebakReply");

		String httpurl = "https://203.0.113.10/insertDaebakReply.go";
		JSONObject json = new JSONObject();
		try {
			json.put("boardNo", boardNO);
			json.put("userNo", Common.userNo);
			json.put("contents",et_contents.getText().toString());
			
		} catch (JSONException e1) {
			// A JSON build error is only printed; the request still goes out with the fields put
			// so far.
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
								// Only "true" in any letter case counts as success; a missing
								// "result" key throws JSONException, which is printed and shows no
								// popup.
								String result = jsonobj.get("result").toString();
								
								if ("true".equalsIgnoreCase(result)) {
									Intent intent = new Intent(mContext, CustomPopup1btn.class);

									
									if ("1".equalsIgnoreCase(Common.lengType)) {
										intent.putExtra("textparam", getString(R.string.s00124_upload_complete1));
									} else {
										intent.putExtra("textparam", getString(R.string.s00124_upload_complete2));
									}
									
									
									startActivityForResult(intent, WRITE_COMPLETE);
								} else {
									Intent intent = new Intent(mContext, CustomPopup1btn.class);

									if ("1".equalsIgnoreCase(Common.lengType)) {
										intent.putExtra("textparam", getString(R.string.s00124_upload_fail1));
									} else {
										intent.putExtra("textparam", getString(R.string.s00124_upload_fail2));
									}
									startActivity(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					});

		} catch (Exception e) {
			// Exceptions thrown by requestHttp itself show a short toast instead of a popup.
			e.printStackTrace();
			Toast.makeText(mContext, "서버와 연결실패", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Any other result, such as a cancelled popup, leaves the reply screen open.
		if (RESULT_OK == resultCode && WRITE_COMPLETE == requestCode) {
			setResult(RESULT_OK);
			finish();
		}

	}

	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2) {

	}

}
