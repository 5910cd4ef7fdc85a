/*
 * Lets the user edit an existing board post. The title, body, board number and up to three photo
 * URLs arrive as intent extras and fill the form and a thumbnail grid; the header OK button then
 * sends the edited text to the server. onCreate picks the layout by Common.lengType and reads the
 * extras. It then builds the form before the header, because checkValidate reads the edit fields
 * that initLayout binds. A successful update opens a one-button popup for a result, and when that
 * popup returns RESULT_OK this screen passes RESULT_OK back to its caller and closes. Photos are
 * only shown here; the update request carries just the board number, title and body.
 */
package com.zennerix.daebakcoupon.baehohan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.main.BaseActivity;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class S00125 extends BaseActivity {

	Context mContext;
	
	EditText et_title;
	EditText et_contents;
	GridView gv_grid;

	Intent mIntent;

	/**
	 * Request code for the success popup; onActivityResult only closes the screen for a result
	 * carrying this code.
	 */
	final int WRITE_COMPLETE = 4;

	// 카메라용
	Uri cameraImgUri = null;

	/**
	 * Grid data shared with listAdapter by reference: one map per photo, each holding its URL
	 * string under the "img" key.
	 */
	ArrayList<HashMap<String, Object>> imgList = new ArrayList<HashMap<String,Object>>();
	
	CusArrayAdapter listAdapter;
	
	String contents = "";
	String title = "";
	String boardNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// "1" selects the first layout and string set everywhere in this class; any other value,
		// null included, selects the second.
		if ("1".equalsIgnoreCase(Common.lengType)) {
			setContentView(R.layout.s00125);
		} else {
			setContentView(R.layout.s00125_2);
		}
		mContext  = this;

		// The extras are read before initLayout, which copies them into the edit fields.
		contents = getIntent().getStringExtra("contents");
		title = getIntent().getStringExtra("title");
		boardNo = getIntent().getStringExtra("boardNo");
		
		initLayout();
		setHeader();

	}

	private void setHeader() {
		((ImageButton) findViewById(R.id.ib_header01))
				.setImageResource(R.drawable.title_bar_back_btn_selector);
		
		((ImageButton) findViewById(R.id.ib_header02))
				.setImageResource(R.drawable.title_bar_ok_btn_selector);
		
		
		if ("1".equalsIgnoreCase(Common.lengType)) {
			((TextView) findViewById(R.id.tv_header_title))
					.setText(getString(R.string.s00125_header_title1));
		} else {
			((TextView) findViewById(R.id.tv_header_title))
					.setText(getString(R.string.s00125_header_title2));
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
	

	private void initLayout() {
		
		// Three fixed photo slots; a slot is skipped only when its extra equals the empty string,
		// so grid order follows photo1, photo2, photo3.
		String[] photo = {getIntent().getStringExtra("photo1"),getIntent().getStringExtra("photo2"),getIntent().getStringExtra("photo3")};
		
		for(int i = 0 ; i < 3 ;i++) {
			if(!"".equalsIgnoreCase(photo[i])) {
			
				HashMap<String, Object> map = new HashMap<String, Object>();
				
				map.put("img", photo[i]);
				
				imgList.add(map);
			}
			
		}
		
		
		
		et_contents = (EditText) findViewById(R.id.et_contents);
		et_title = (EditText) findViewById(R.id.et_title);
		gv_grid = (GridView) findViewById(R.id.gv_grid);
		
		et_contents.setText(contents);
		et_title.setText(title);
		
		// The adapter keeps imgList itself rather than a copy of its rows, so maps added to
		// imgList later show up after notifyDataSetChanged.
		gv_grid.setAdapter(listAdapter = new CusArrayAdapter(this,
				R.layout.s00125,
				imgList,
				myApp.getImageLoader(), myApp.getImageOptions()));
	}

	/**
	 * Checks run in order and stop at the first failure, each showing a one-button popup: empty
	 * title, title of 40 bytes or more, empty body, body of 2000 bytes or more; only when all pass
	 * is the update sent.
	 */
	private void checkValidate() {
		
		if("".equalsIgnoreCase(et_title.getText().toString())) {
			Intent intent = new Intent(mContext, CustomPopup1btn.class);

			if ("1".equalsIgnoreCase(Common.lengType)) {
				intent.putExtra("textparam", getString(R.string.not_valid_title1));
			} else {
				intent.putExtra("textparam", getString(R.string.not_valid_title2));
			}

			startActivity(intent);
		} else if(40 <= et_title.getText().toString().getBytes().length) {
			Intent intent = new Intent(mContext, CustomPopup1btn.class);

			if ("1".equalsIgnoreCase(Common.lengType)) {
				intent.putExtra("textparam", getString(R.string.contents_1000_limit1));
			} else {
				intent.putExtra("textparam", getString(R.string.contents_1000_limit2));
			}

			startActivity(intent);
		} else if ("".equalsIgnoreCase(et_contents.getText().toString())) {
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
			updateDabakArticle(boardNo);
		}

	}
	
	/**
	 * Title and body are trimmed before sending and packed with the board number into one JSON
	 * form field named "param"; the server's reply is handled in the onResult callback.
	 */
	private void updateDabakArticle(String boardNo) {
		Log.i("dev", "updateDabakArticle");
		
		String httpurl = "https://203.0.113.10/updateDabakArticle.go";
		JSONObject json = new JSONObject();
		try {
			json.put("boardNo", boardNo);
			json.put("title", et_title.getText().toString().trim());
			json.put("contents",et_contents.getText().toString().trim());
			
		} catch (JSONException e1) {
			// If building the JSON fails, the error is only printed and the request still goes out
			// with the fields put so far.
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
								// Only a "result" of "true", in any letter case, counts as
								// success; any other value shows the failure popup, and a missing
								// key throws JSONException, which is printed with no popup.
								String result = jsonobj.get("result").toString();
								
								if ("true".equalsIgnoreCase(result)) {
									Intent intent = new Intent(mContext, CustomPopup1btn.class);

									
									if ("1".equalsIgnoreCase(Common.lengType)) {
										intent.putExtra("textparam", getString(R.string.s00125_modify_complete1));
									} else {
										intent.putExtra("textparam", getString(R.string.s00125_modify_complete2));
									}
									
									
									// Started for a result so that onActivityResult can close this
									// screen once the popup returns RESULT_OK.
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
			// Exceptions thrown by requestHttp itself land here and show a short toast instead of
			// a popup.
			e.printStackTrace();
			Toast.makeText(mContext, "서버와 연결실패", Toast.LENGTH_SHORT).show();
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Both checks are needed: a cancelled popup or a result for another request code leaves
		// the screen open for more edits.
		if (RESULT_OK == resultCode && WRITE_COMPLETE == requestCode) {
			setResult(RESULT_OK);
			finish();
		}

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the photo grid each time the screen returns to the foreground; listAdapter is
		// created in onCreate, which runs before the first onResume.
		listAdapter.notifyDataSetChanged();
	}

	
	/**
	 * Grid adapter that shows each photo map as a half-transparent, center-cropped thumbnail,
	 * reading rows from mList, the same list handed to the ArrayAdapter superclass.
	 */
	public class CusArrayAdapter extends ArrayAdapter<HashMap<String, Object>> {
		private final String TAG = "CusArrayAdapter";
		/**
		 * Holder for the row being bound; it is overwritten on every getView call, so it is only
		 * meaningful inside that call.
		 */
		private ViewHolder viewHolder = null;
		private LayoutInflater inflater = null;
		private ArrayList<HashMap<String, Object>> mList = null;
		private Context mContext;
		private ImageLoader loader;
		private DisplayImageOptions option;

		/**
		 *   생성자
		 *
		 *  @MethodName CusArrayAdapter
		 *  @Description 생성자
		 *
		 *  @param context
		 *  @param textViewResourceId
		 *  @param objects
		 */
		public CusArrayAdapter(Context context, int textViewResourceId,
				ArrayList<HashMap<String, Object>> objects,ImageLoader imageLoader,DisplayImageOptions imageOptions) {
			super(context, textViewResourceId, objects);
			inflater = LayoutInflater.from(context);
			mContext = context;
			mList = objects;
			loader = imageLoader;
			option = imageOptions;
		}

		@Override
		public int getCount() {
			// A null list counts as empty rather than failing.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public HashMap<String, Object> getItem(int position) {
			return super.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// Rows are inflated only when the grid offers no recycled view; the holder stored in
			// the view's tag saves the findViewById lookups on reuse.
			if (v == null) {
				viewHolder = new ViewHolder();

				v = inflater.inflate(R.layout.image_list_row_modify, null);
				
				viewHolder.fl_photo = (FrameLayout) v.findViewById(R.id.fl_photo);
				viewHolder.iv_photo = (ImageView) v.findViewById(R.id.iv_photo);

				v.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
			HashMap<String, Object> hmData = mList.get(position);

			if (hmData != null) {

				LogUtil.i("", "cusList::"+hmData.get("img").toString());

				// Only a non-empty URL styles the row and starts a load; the image comes from the
				// application's shared loader and display options.
				if(!"".equalsIgnoreCase(hmData.get("img").toString())) {
					viewHolder.fl_photo.setAlpha(0.5f);
					viewHolder.iv_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
					viewHolder.iv_photo.setAdjustViewBounds(false);
					
					myApp.getImageLoader().displayImage(hmData.get("img").toString(), viewHolder.iv_photo,myApp.getImageOptions());
				}
				
			}

			return v;
		}

		
		/**
		 * Caches the two child views of one inflated row.
		 */
		class ViewHolder {
			FrameLayout fl_photo;
			ImageView iv_photo;
		}
	}

	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2) {

	}

}
