/*
 * Shows one board article, with its text and up to three photos, above a paged list of its
 * replies. It also lets the article's author modify or delete the article, and lets each user
 * delete their own replies. Article fields arrive as intent extras. Replies are fetched from the
 * server a page at a time and appended to totalList, which the adapter reads directly. Each action
 * that opens another screen uses startActivityForResult. onActivityResult then runs the matching
 * server call, and its callback rebuilds the reply list by clearing totalList and fetching again
 * from offset 0.
 */
package com.zennerix.daebakcoupon.baehohan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.main.BaseActivity;
import com.zennerix.daebakcoupon.util.JSONUtils;
import com.zennerix.daebakcoupon.view.CustomPopup2btn;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class S00123 extends BaseActivity{
	Context mContext;
	CusArrayAdapter listAdapter;
	ListView mListView;
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	final int WRITE_REPLY=1;
	final int DELETE_REPLY=2;
	final int DELETE_ARTICLE=3;
	final int MODIFY_ARTICLE=4;
	Intent mIntent;
	String boardNo="";
	/**
	 * Set by a row's delete click before the confirmation popup opens, because the answer only
	 * comes back later in onActivityResult.
	 */
	String deleteReplyNo="";
	String photo1 ="",photo2="", photo3="",contents="",title="";
	View HeaderFooter;
	/**
	 * The adapter is given this same list, so appending to it and then calling
	 * notifyDataSetChanged shows the new rows.
	 */
	ArrayList<HashMap<String, Object>> totalList = new ArrayList<HashMap<String, Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s00123);
		mContext = this;
	    
	    boardNo = getIntent().getStringExtra("boardNo");
	    contents = getIntent().getStringExtra("contents");
	    title = getIntent().getStringExtra("title");
	    photo1 = getIntent().getStringExtra("photo1");
	    photo2 = getIntent().getStringExtra("photo2");
	    photo3 = getIntent().getStringExtra("photo3");
	    
	    // initLayout must run first, because it creates listAdapter, which the getReply callback
	    // and onResume both use.
	    initLayout();
	    
	    totalList.clear();
	    // The first page starts at offset "0", with AddItem.addListItemCount as the page size.
	    getReply(boardNo,"0",AddItem.addListItemCount+"");
	    setHeader();
	}

	private void setHeader(){
		((ImageButton)findViewById(R.id.ib_header01)).setImageResource(R.drawable.title_bar_back_btn_selector);
		((ImageButton)findViewById(R.id.ib_header02)).setImageResource(R.drawable.title_bar_ok_btn_selector);
		
		// A Common.lengType of "1" picks the first title string; any other value picks the second.
		if("1".equalsIgnoreCase(Common.lengType)){
			((TextView)findViewById(R.id.tv_header_title)).setText(getString(R.string.header_title1));
			
		}else{
			((TextView)findViewById(R.id.tv_header_title)).setText(getString(R.string.header_title2));
		}
		((ImageButton)findViewById(R.id.ib_header01)).setVisibility(View.VISIBLE);
		((ImageButton)findViewById(R.id.ib_header01)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				S00123.this.finish();
			}
		});
		
	}
	
	private void initLayout(){
		mListView = (ListView)findViewById(R.id.lv_list);

		if("1".equalsIgnoreCase(Common.lengType)){
			// The header layout is chosen by the same lengType rule and is added as a
			// non-selectable header before the real adapter is set.
			HeaderFooter = getLayoutInflater().inflate(R.layout.s00123_header, null, false);
		}else{
			HeaderFooter = getLayoutInflater().inflate(R.layout.s00123_2_header, null, false);
		}
		mListView.setAdapter(null);
		mListView.addHeaderView(HeaderFooter,null,false);
		
     // listview 스크롤 시 다음 댓글 로드
	    mListView.setOnScrollListener(new AddItem(10, new AddItem.ScrollInterface() {
	    	
			// Called by the AddItem scroll listener with an offset and a limit; getReply appends
			// the next page to the existing rows.
			public void startCnt(String cnt,String limitCnt) {
				
				LogUtil.i("", "startCnt:"+cnt);
				getReply(boardNo,cnt,limitCnt+"");
			}

		}));
	    
		// The resource id passed here is only handed to the super constructor, since getView
		// inflates its own row layouts.
		mListView.setAdapter(listAdapter = new CusArrayAdapter(this, R.layout.s00123, totalList,myApp.getImageLoader(),myApp.getImageOptions()));
		mListView.setItemsCanFocus(false);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		((Button) HeaderFooter.findViewById(R.id.btn_write_reply)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A RESULT_OK from the reply screen makes onActivityResult reload the replies from
				// offset 0.
				mIntent = new Intent(mContext, S01116.class);
				mIntent.putExtra("boardNo", boardNo);
				startActivityForResult(mIntent, WRITE_REPLY);

			}
		});
		
		((TextView) HeaderFooter.findViewById(R.id.tv_contents)).setText(contents);
		
		LogUtil.i("", "userNO :"+getIntent().getStringExtra("userNo"));
		LogUtil.i("", "userNO common:"+Common.userNo);
		
		// The modify/delete area is shown only when the article's userNo extra matches the
		// logged-in user, compared case-insensitively.
		if(getIntent().getStringExtra("userNo").equalsIgnoreCase(Common.userNo)){
			((RelativeLayout) HeaderFooter.findViewById(R.id.ry_modify)).setVisibility(View.VISIBLE);
		}else{
			((RelativeLayout) HeaderFooter.findViewById(R.id.ry_modify)).setVisibility(View.GONE);
		}
		
		((ImageButton) findViewById(R.id.ib_modify)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After getDetailArticle runs, contents and title hold the edited text, but the
				// photo fields still hold the values from the launching intent.
				Intent intent = new Intent(mContext,S00125.class);
				intent.putExtra("photo1", photo1);
				intent.putExtra("photo2", photo2);
				intent.putExtra("photo3", photo3);
				intent.putExtra("contents", contents);
				intent.putExtra("title", title);
				intent.putExtra("boardNo", boardNo);
				startActivityForResult(intent, MODIFY_ARTICLE);
				
			}
		});

		((ImageButton) findViewById(R.id.ib_delete)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A confirmation popup; only a RESULT_OK answer leads to deleteDabakArticle.
				Intent intent = new Intent(mContext,CustomPopup2btn.class);
				String message = getString(R.string.delete_article1);
				if("2".equalsIgnoreCase(Common.lengType)){
					message = getString(R.string.delete_article2);
				}
				intent.putExtra("textparam", message); 
				startActivityForResult(intent, DELETE_ARTICLE);
			}
		});
		// Photo URLs in display order. An empty string marks a missing photo; for example, "a",
		// "", "b" gives two images, a then b.
		ArrayList<String> list = new ArrayList<String>();
		list.add(photo1);
		list.add(photo2);
		list.add(photo3);

		LogUtil.i("", "photo1:"+photo1);
		LogUtil.i("", "photo2"+photo2);
		LogUtil.i("", "photo3"+photo3);

		LinearLayout imageRoot = (LinearLayout)HeaderFooter.findViewById(R.id.ly_image_root);

		// Full width and wrapped height, with 5-pixel top and bottom margins shared by every photo
		// view.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0);
		params.setMargins(0,5,0,5);
		
		for(int i=0;i<list.size();i++){
			if(!"".equals(list.get(i))){
				ImageView iv = new ImageView(mContext);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setAdjustViewBounds(true);
				imageRoot.addView(iv,params);

				myApp.getImageLoader().displayImage(list.get(i), iv, myApp.getImageOptions());
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows from totalList whenever the screen comes back to the front.
		listAdapter.notifyDataSetChanged();
	};
	/**
	 * Binds each reply map in totalList to a row view, and shows a delete link only on replies
	 * owned by the current user.
	 */
	public class CusArrayAdapter extends ArrayAdapter<HashMap<String, Object>> {
		private final String TAG = "CusArrayAdapter";
		
		private LayoutInflater inflater = null;
		private ViewHolder viewHolder = null;
		
		private ArrayList<HashMap<String, Object>> mList = null;
		private Context mContext = null;
		private DisplayImageOptions option;
		private ImageLoader loader;
		
		public CusArrayAdapter(Context context, int textViewResourceId,
				ArrayList<HashMap<String, Object>> objects,ImageLoader imageLoader, DisplayImageOptions options) {
			super(context, textViewResourceId, objects);
			inflater = LayoutInflater.from(context);
			mContext = context;
			mList = objects;
			loader = imageLoader;
			option = options;
		}
		
		@Override
		public int getCount() {
			// Counts from mList rather than from the superclass, so it returns 0 once free has
			// cleared the list.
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
		
		/**
		 * A new row view is inflated only when no recycled view is given. Its ViewHolder is stored
		 * as the tag so later binds skip findViewById.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				viewHolder = new ViewHolder();
				
				if("1".equalsIgnoreCase(Common.lengType)){
					v = inflater.inflate(R.layout.s00123_row, null);
				}else{
					v = inflater.inflate(R.layout.s00123_row_2, null);
				}
				
				viewHolder.tv_reply_contents = (TextView) v.findViewById(R.id.tv_reply_contents);
				viewHolder.tv_reply_date = (TextView) v.findViewById(R.id.tv_reply_date);
				viewHolder.tv_reply_id = (TextView) v.findViewById(R.id.tv_reply_id);
				viewHolder.tv_reply_delete = (TextView) v.findViewById(R.id.tv_reply_delete);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
			 // 데이터 바인딩
			 HashMap<String, Object> hmData = mList.get(position);
			 if (hmData != null) {
				
				 // Each reply map must hold replyContents, date, userId, userNo and replyNo. A
				 // missing key gives null, and toString then throws.
				 viewHolder.tv_reply_contents.setText(hmData.get("replyContents").toString());
				 viewHolder.tv_reply_date.setText(hmData.get("date").toString());
				 viewHolder.tv_reply_id.setText(hmData.get("userId").toString());
				 
				 // The stored userNo is trimmed and compared case-insensitively, so a trailing
				 // space in the server value still counts as a match.
				 if(!hmData.get("userNo").toString().trim().equalsIgnoreCase(Common.userNo)){
					 viewHolder.tv_reply_delete.setVisibility(View.GONE);
				 }else{
					 viewHolder.tv_reply_delete.setVisibility(View.VISIBLE);
				 }
				 
				 // The reply number is kept on the view's tag, so the listener reads the number of
				 // the row the recycled view shows now.
				 viewHolder.tv_reply_delete.setTag(hmData.get("replyNo").toString());
				 viewHolder.tv_reply_delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						deleteReplyNo = (String) v.getTag();
						
						String message = getString(R.string.delete_article1);
						if("2".equalsIgnoreCase(Common.lengType)){
							message = getString(R.string.delete_article2);
						}
						Intent intent=new Intent(mContext,CustomPopup2btn.class);
						intent.putExtra("textparam", message); 				
						startActivityForResult(intent, DELETE_REPLY);
					}
				});
			 }
			 return v;
		}
		
		// base 배열을 Set;
		public void setArrayList(ArrayList<HashMap<String, Object>> arrs) {
			mList = arrs;
		}
		
		public ArrayList<HashMap<String, Object>> getArrayList() {
			return mList;
		}
		
		@Override
		protected void finalize() throws Throwable {
			free();
			super.finalize();
		}
		/**
		 * Drops the references the adapter holds, so it reports an empty list afterwards.
		 */
		private void free(){
			inflater = null;
			mList = null;
			viewHolder = null;
			mContext = null;
		}
		
		class ViewHolder {
			TextView tv_reply_contents;		//댓글 내용
			TextView tv_reply_date;		//댓글 등록 날짜
			TextView tv_reply_id;		//댓글 아이디
			TextView tv_reply_delete;		//댓글 삭제
		}	
	}
	
	/**
	 * Sends boardNo, startCnt and limitCnt as one JSON string in the "param" form field. The
	 * returned rows are appended to totalList without clearing it, so callers that want a fresh
	 * list clear it first.
	 */
	private void getReply(String boardNo,String startCnt,String limitCnt){

		LogUtil.i("bhh", "getDaebakReplyList");
		String httpurl = "https://203.0.113.10/getDaebakReplyList.go";
		// The shared AddItem lock flag stays set while the request is outstanding.
		AddItem.mLockListView = true;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		LogUtil.i("", "boardNO:"+boardNo);
		JSONObject json = new JSONObject();
		try {
			json.put("boardNo", boardNo);
			json.put("startCnt", startCnt);
			json.put("limitCnt", limitCnt);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		nameValuePairs.add(new BasicNameValuePair("param", json.toString()));

		try {
			Request.getInstance().requestHttp(this, nameValuePairs,  httpurl, new Request.OnAfterParsedData() {
				@Override
				public void onResult(JSONObject jsonobj) {
					LogUtil.i("bhh", "jsonobj:"+jsonobj);
					try {
						JSONArray array = new JSONArray(jsonobj.get("data").toString());
						// An empty page leaves the flag set. A non-empty page converts each
						// element into a map, appends it, and then clears the flag.
						if(array.length() <= 0){
							AddItem.mLockListView = true;
						}else if (array != null) {
							for (int i = 0; i < array.length(); i++){
								totalList.add((HashMap) JSONUtils.jsonStringTOMap(array.getString(i)));
							}
							AddItem.mLockListView = false;
						}

						// Runs for both empty and non-empty pages, so a list cleared before the
						// call redraws even when no rows come back.
						listAdapter.notifyDataSetChanged();

					} catch (JSONException e) {
						e.printStackTrace();
					}
					LogUtil.i("", "notifyDatasetchanged()");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Shown when starting the request throws; errors inside the callback are only printed.
			Toast.makeText(mContext, "서버와 연결실패", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case WRITE_REPLY:
				totalList.clear();
				getReply(boardNo,"0",AddItem.addListItemCount+"");
				break;
			case DELETE_REPLY:
				// Skips the call when no reply number has been recorded.
				if(!"".equalsIgnoreCase(deleteReplyNo)){
					deleteReply(deleteReplyNo);
				}
				break;
			case DELETE_ARTICLE:
				deleteDabakArticle(boardNo);
				break;
			case MODIFY_ARTICLE:
				getDetailArticle(boardNo);
				break;
			}
		}
	}
	/**
	 * Fetches the edited article, puts its boardContents into the header and the contents field,
	 * and stores boardTitle in title. It then reloads the replies from offset 0.
	 */
	private void getDetailArticle(String boardNo){
		LogUtil.i("bhh", "getDaebakDetail");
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
			Request.getInstance().requestHttp(this, nameValuePairs, httpurl, new Request.OnAfterParsedData() {
				@Override
				public void onResult(JSONObject jsonobj) {
					LogUtil.i("bhh", "jsonobj:"+jsonobj);
					try {
						String result = jsonobj.get("result").toString();
						// Boolean.parseBoolean accepts only "true", in any letter case, so any
						// other result value leaves the screen unchanged.
						if(true==Boolean.parseBoolean(result)){
							((TextView) HeaderFooter.findViewById(R.id.tv_contents)).setText(JSONUtils.jsonToString(jsonobj.get("data").toString(),"boardContents"));
							contents = JSONUtils.jsonToString(jsonobj.get("data").toString(),"boardContents");
							title = JSONUtils.jsonToString(jsonobj.get("data").toString(),"boardTitle");
							totalList.clear();
							getReply(boardNo,"0",AddItem.addListItemCount+"");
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
	/**
	 * On a true result, sets RESULT_OK and closes this screen, telling the launching screen that
	 * the article is gone.
	 */
	private void deleteDabakArticle(String no){

		LogUtil.i("bhh", "deleteDaebakReply");
		String httpurl = "https://203.0.113.10/deleteDabakArticle.go";
		JSONObject json = new JSONObject();
		try {
			json.put("boardNo", no);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("param", json.toString()));

		try {
			Request.getInstance().requestHttp(this, nameValuePairs,  httpurl, new Request.OnAfterParsedData() {
				@Override
				public void onResult(JSONObject jsonobj) {
					LogUtil.i("bhh", "jsonobj:"+jsonobj);
					try {
						String result = jsonobj.get("result").toString();
						if(true==Boolean.parseBoolean(result)){
							setResult(RESULT_OK);
							finish();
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

	/**
	 * Sends the reply number under the key "replyNO". On success it clears the list and refetches
	 * the first page, so the deleted row disappears.
	 */
	private void deleteReply(String replyNO){

		LogUtil.i("bhh", "deleteDaebakReply");
		String httpurl = "https://203.0.113.10/deleteDaebakReply.go";
		JSONObject json = new JSONObject();
		try {
			json.put("replyNO", replyNO);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("param", json.toString()));

		try {
			Request.getInstance().requestHttp(this, nameValuePairs, httpurl, new Request.OnAfterParsedData() {
				@Override
				public void onResult(JSONObject jsonobj) {
					LogUtil.i("bhh", "jsonobj:"+jsonobj);
					try {
						String result = jsonobj.get("result").toString();
						if(true==Boolean.parseBoolean(result)){
							totalList.clear();
							getReply(boardNo,"0",AddItem.addListItemCount+"");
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
	/**
	 * Required by BaseActivity; no messages are handled here.
	 */
	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2) {
		
	}
	}
