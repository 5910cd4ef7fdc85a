/*
 * Shows a paged list of notices fetched from the server and opens S01111 for the tapped row.
 * onCreateView inflates the layout once and, on later calls, returns the cached view after
 * detaching it from its old parent. initLayout attaches an AddItem scroll listener that requests
 * further pages through getDaebakNoticeList, and a CusArrayAdapter over totalList. onResume clears
 * totalList and requests again from index 0. Each response appends rows to that same ArrayList,
 * which the adapter reads directly. AddItem.mLockListView is set true before each request and
 * after an empty page, and false after a page with rows.
 */
package com.zennerix.daebakcoupon.baehohan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.main.BaseFragment;
import com.zennerix.daebakcoupon.util.JSONUtils;
import com.zennerix.daebakcoupon.util.WriteFileLog;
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

public class S00112 extends BaseFragment implements AdapterView.OnItemClickListener {

	ListView mListView;
	/**
	 * The adapter is given this same list object, so rows added or cleared here are what the
	 * ListView shows after notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, Object>> totalList = new ArrayList<HashMap<String, Object>>();
	CusArrayAdapter listAdapter;
	Context mContext;
	/**
	 * Cached root view, kept across onCreateView calls so the list, adapter and listeners are
	 * built once per fragment instance.
	 */
	View view = null;
	Intent mIntent;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mContext = getActivity();
		if("tw".equalsIgnoreCase(Lang.getCountry(mContext))){
			Common.lengType = "2";
		}
		
		try {
			getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
			// First call inflates and wires the views; later calls skip setup and only reattach
			// the existing view.
			if(view==null) {
				view = inflater.inflate(R.layout.s00112, container, false);
				setHeader(view);
				initLayout(view);
			} else {
	            // Do not inflate the layout again.
	            // The returned View of onCreateView will be added into the fragment.
	            // However it is not allowed to be added twice even if the parent is same.
	            // So we must remove rootView from the existing parent view group
	            // (it will be added back).
				ViewGroup parent = (ViewGroup) view.getParent();
	            if(parent != null) {
	                parent.removeView(view);
	            }
			}
		} catch (Exception e) {
			// Setup exceptions are logged through WriteFileLog and the method still returns view,
			// which stays null if the first inflate failed.
			WriteFileLog.writeException(e);
		}
		return view;
	}
	
	private void setHeader(View v) {
		((ImageButton)v.findViewById(R.id.ib_header01)).setImageResource(R.drawable.title_bar_back_btn_selector);
		((ImageButton)v.findViewById(R.id.ib_header02)).setImageResource(R.drawable.title_bar_ok_btn_selector);
		if("1".equalsIgnoreCase(Common.lengType)){
			((TextView)v.findViewById(R.id.tv_header_title)).setText(getString(R.string.s00112_header_title1));
		}else{
			((TextView)v.findViewById(R.id.tv_header_title)).setText(getString(R.string.s00112_header_title2));
		}
		((ImageButton)v.findViewById(R.id.ib_header01)).setVisibility(View.GONE);
		((ImageButton)v.findViewById(R.id.ib_header02)).setVisibility(View.INVISIBLE);
		
		((ImageButton)v.findViewById(R.id.ib_header01)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}
	
	private void initLayout(View v) {
		mListView = (ListView)v.findViewById(R.id.lv_list);
		// The callback gets start and limit counts as strings and forwards them together with the
		// current Common.lengType as the language.
		mListView.setOnScrollListener(new AddItem(20,new AddItem.ScrollInterface() {
			
			@Override
			public void startCnt(String cnt,String limitCnt) {
				LogUtil.i("","startCnt:"+cnt);
				getDaebakNoticeList(Common.lengType,cnt,""+limitCnt);
			}
		}));
		// The adapter is built from totalList itself rather than a copy, along with the image
		// loader and options from getMyapp().
		mListView.setAdapter(listAdapter = new CusArrayAdapter(getActivity(), R.layout.s00112_row, totalList, getMyapp().getImageLoader(), getMyapp().getImageOptions()));
		mListView.setItemsCanFocus(false);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(this);
	}

	/************************************************************
	 *  네트워크 관련
	 ************************************************************/

	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2) {
	}

	@Override
	public void Onback() {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i("","bhh onResume");
		//새로 값받아오기
		totalList.clear();
		// Reloads from the start on each resume, so for example returning from a detail screen
		// fetches page one again with startCnt "0" and limit AddItem.addListItemCount.
		getDaebakNoticeList(Common.lengType,"0",""+AddItem.addListItemCount);
		// Refreshes right after clearing, so old rows disappear even if the request below fails.
		listAdapter.notifyDataSetChanged();
	}
	
	//공지사항 목록 읽어오기
	private void getDaebakNoticeList(final String leng, final String startCnt, final String limitCnt){
		LogUtil.i("bhh", "getDaebakNoticeList");
		String httpurl = "https://203.0.113.10/getDaebakNoticeList.go";
		AddItem.mLockListView = true;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		JSONObject json = new JSONObject();
		try {
			json.put("language", leng);
			json.put("startCnt", startCnt);
			// For language "1", start "0" and limit "10", the sent value is
			// param={"language":"1","startCnt":"0","limitCnt":"10"}.
			json.put("limitCnt", limitCnt);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nameValuePairs.add(new BasicNameValuePair("param", json.toString()));
		try {
			Request.getInstance().requestHttp(getActivity(), nameValuePairs, httpurl, new Request.OnAfterParsedData() {
				
				@Override
				public void onResult(JSONObject jsonobj) {
					if(jsonobj != null){
						try {
							// "data" must be a JSON array whose elements are JSON object strings;
							// a missing or malformed value throws JSONException, which is caught,
							// and the list is still refreshed below.
							JSONArray array = new JSONArray(jsonobj.get("data").toString());
							// An empty page sets the lock to true and adds nothing.
							if(array.length()<=0){
								AddItem.mLockListView = true;
							}else{
								if(array != null) {
									for(int i=0; i<array.length(); i++) {
										// Rows are appended after the existing ones, so page two
										// follows page one in totalList.
										totalList.add((HashMap<String, Object>) JSONUtils.jsonStringTOMap(array.getString(i)));
									}
									AddItem.mLockListView = false;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i("","notifyDatasetchanged()");
						listAdapter.notifyDataSetChanged();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "서버와 연결실패", Toast.LENGTH_SHORT).show();
		}
		LogUtil.i("","getMatchingList totalList.size():"+totalList.size());
		// Refreshes here as well as in the callback, so the list updates whether or not the result
		// arrives before requestHttp returns.
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Binds each map in the shared list to a row showing title, date and an optional period,
	 * reusing recycled row views through a tagged ViewHolder.
	 */
	public class CusArrayAdapter extends ArrayAdapter<HashMap<String, Object>>{
		private final String TAG = "CusArrayAdapter";	
		private ViewHolder viewHolder = null;
		private LayoutInflater inflater = null;
		private ArrayList<HashMap<String, Object>> mList = null;
		private Context mContext;
		private ImageLoader loader;
		private DisplayImageOptions option;
		
		public CusArrayAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String, Object>> objects,  ImageLoader loader, DisplayImageOptions option) {
			super(context, textViewResourceId, objects);
			
			inflater = LayoutInflater.from(context);
			mContext = context;
			mList = objects;
			this.loader = loader;
			this.option = option;
		}
		
		@Override
		public int getCount() {
			// A null list, such as after free(), reports zero rows instead of failing.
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
		public View getView(final int position, View convertView, final ViewGroup parent) {
			View v = convertView;
			// A new row is inflated only when no recycled view is offered; otherwise the holder
			// stored in its tag is reused.
			if(v == null) {
				viewHolder = new ViewHolder();				
				v = inflater.inflate(R.layout.s00112_row, null);
				
				viewHolder.tv_title = (TextView)v.findViewById(R.id.tv_title);
				viewHolder.tv_write_time = (TextView)v.findViewById(R.id.tv_write_time);
				viewHolder.tv_period = (TextView)v.findViewById(R.id.tv_period);
				
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)v.getTag();
			}

			/**
			 *  데이타 설정
			 */
			HashMap<String, Object> hmData = mList.get(position);
			
			if(hmData != null) {
				// Each row map must contain "boardTitle", "date" and "boardPeriod", because
				// toString is called on each value directly.
				viewHolder.tv_title.setText(hmData.get("boardTitle").toString());
				viewHolder.tv_write_time.setText(hmData.get("date").toString());
				// The period is shown with a leading space only when it is non-blank after
				// trimming, so "5 days" shows as " 5 days" and "  " shows nothing. The else branch
				// clears text left over from a recycled row.
				if(!"".equalsIgnoreCase(hmData.get("boardPeriod").toString().trim())){
					viewHolder.tv_period.setText(" "+hmData.get("boardPeriod").toString());
				}else{
					viewHolder.tv_period.setText("");
				}
			}
			
			return v;
		}
		
		class ViewHolder {
			TextView tv_title, tv_write_time, tv_period;
		}
		
		/************************************************************
		 *  유틸 함수
		 ************************************************************/
		public void setArrayList(ArrayList<HashMap<String, Object>> arrs) {
			// Only replaces the list that getCount and getView read; it does not call
			// notifyDataSetChanged.
			mList = arrs;
		}
		
		public ArrayList<HashMap<String, Object>> getArrayList() {
			return mList;
		}

		@Override
		protected void finalize() throws Throwable {
			// Drops the adapter's references before the superclass finalizer runs.
			free();
			super.finalize();
		}
		
		private void free() {
			inflater = null;
			mList = null;
			viewHolder = null;
			mContext = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.e("S00112", "onItemClick");
		// The detail screen receives the row's "boardNo" and "boardTitle" values as the "boardNo"
		// and "title" extras, looked up by position in totalList.
		mIntent = new Intent(mContext, S01111.class);
		mIntent.putExtra("boardNo", totalList.get(position).get("boardNo").toString());
		mIntent.putExtra("title", totalList.get(position).get("boardTitle").toString());
		startActivity(mIntent);
	}
}
