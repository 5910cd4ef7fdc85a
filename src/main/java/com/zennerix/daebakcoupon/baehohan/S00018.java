/*
 * A fragment that shows a paged list of posts with a header row holding a write button. When the
 * view is created, Common.lengType picks between two layout sets, and lengType is forced to "2"
 * when the locale country is TW. Each onResume installs a scroll listener that loads more pages.
 * It then clears the list and fetches the user record; that reply stores Common.userNo and loads
 * the first page. getList appends each page to totalList, which the adapter shows directly. A
 * request counter drops any reply that is not for the latest request. Coming back with RESULT_OK
 * from the write screen or the detail screen reloads the list from the first page.
 */
package com.zennerix.daebakcoupon.baehohan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.main.BaseFragment;
import com.zennerix.daebakcoupon.util.JSONUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class S00018 extends BaseFragment implements AdapterView.OnItemClickListener {

	Context mContext;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	final int WRITE_COMPLETE = 1;
	final int DELETE_COMPLETE = 2;
	
	Intent mIntent;
	View view;

	ListView mListView;
	CusArrayAdapter listAdapter;
	/**
	 * The adapter holds this same list object, so clearing it or appending to it, then notifying
	 * the adapter, changes what the ListView shows.
	 */
	ArrayList<HashMap<String, Object>> totalList = new ArrayList<HashMap<String,Object>>();
	/**
	 * Goes up by one on each getList call; each reply compares its own number against it.
	 */
	int listRequestNo = 0;

	/*
	 * ================================================================= 기본 생성자
	 * =================================================================
	 */
	public S00018() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.i("", "onCreateView");

		mContext = getActivity();
		
		String country = Lang.getCountry(mContext);
	    // Only a TW region changes lengType; other regions keep whatever value Common.lengType
	    // already holds.
	    if("tw".equalsIgnoreCase(country)){
	    	Common.lengType = "2";
	    }
		
		// The inflated view is kept across onCreateView calls. On reuse it is removed from its old
		// parent, because a View that still has a parent cannot be added to another one.
		if (view == null) {
			if("1".equalsIgnoreCase(Common.lengType)){
				view = inflater.inflate(R.layout.s00018, container, false);
			} else {
				view = inflater.inflate(R.layout.s00018_2, container, false);
			}
			// These steps read from the view field, so they must run after it is inflated.
			init(view);
			setHeader();
			addPhotoDir();

			initLayout();

		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		return view;
	}

	/*
	 * ================================================================= sub
	 * function =================================================================
	 */
	private void init(View view) {
		((ImageButton) view.findViewById(R.id.ib_header01)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 이전 프래그먼트로 이동시킨다.
				RemoveFragment(S00018.this);
			}
		});
	}

	private void setHeader() {
		if("1".equalsIgnoreCase(Common.lengType)){
			((TextView) view.findViewById(R.id.tv_header_title)).setText(getString(R.string.header_title1));
		} else {
			((TextView) view.findViewById(R.id.tv_header_title)).setText(getString(R.string.header_title2));
		}
		
	}

	/**
	 * 사진 폴더 경로를 설정하고, 없으면 폴더를 생성.
	 */
	public void addPhotoDir() {
		// The photo folder is an "acmesoft" directory under the public DCIM directory, stored in
		// Common._photoDir for other screens.
		Common._photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				.getAbsolutePath() + File.separator + "/acmesoft");

		try {

			Log.i("", "path:" + Common._photoDir.getPath());
			// The folder is created only when it is missing; any exception is logged and not
			// rethrown.
			if (!Common._photoDir.exists()) {
				Common._photoDir.mkdirs();
				Log.i("", "if");
			}
		} catch (Exception e) {
			Log.e("", "Could not create file.", e);
		}
	}

	private void initLayout() {

		mListView = (ListView) view.findViewById(R.id.lv_list);
		
		View listHeader = null;
		
		if("1".equalsIgnoreCase(Common.lengType)){
			listHeader = getActivity().getLayoutInflater().inflate(R.layout.s00018_header, null, false); 
		}else {
			listHeader = getActivity().getLayoutInflater().inflate(R.layout.s00018_header_2, null, false);
		}

		mListView.setAdapter(null);
		// The header is added while no adapter is set, takes list position 0 and cannot be
		// selected; this is why onItemClick shifts positions by one.
		mListView.addHeaderView(listHeader, null, false);

		// getView inflates its own row layout, so the resource id given here is only handed to
		// ArrayAdapter.
		mListView.setAdapter(listAdapter = new CusArrayAdapter(getActivity(), R.layout.s00118, totalList,
				getMyapp().getImageLoader(), getMyapp().getImageOptions()));

		mListView.setItemsCanFocus(false);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(this);

		Button btn_write = (Button) listHeader.findViewById(R.id.btn_write);

		btn_write.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the write screen; its result comes back under WRITE_COMPLETE.
				mIntent = new Intent(mContext, S00124.class);
				startActivityForResult(mIntent, WRITE_COMPLETE);
			}
		});

	}

	private void getList(String leng, String startCnt, String limitCnt) {

		LogUtil.i("dev", "getNoticeList");

		String httpurl = "https://203.0.113.10/getDaebakList.go";

		// Scrolling loads stay locked while the request is pending. The reply unlocks them only
		// when it brings rows.
		AddItem.mLockListView = true;
		// Each call takes the next number; for example, after three calls only the reply carrying
		// 3 is applied.
		final int requestNo = ++listRequestNo;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		JSONObject json = new JSONObject();

		try {
			json.put("language", leng);
			json.put("startCnt", startCnt);
			json.put("limitCnt", limitCnt);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// All three values go to the server as one JSON string in the form field "param".
		nameValuePairs.add(new BasicNameValuePair("param", json.toString()));

		try {
			Request.getInstance().requestHttp(getActivity(), nameValuePairs, httpurl, new Request.OnAfterParsedData() {

				@Override
				public void onResult(JSONObject jsonobj) {
					LogUtil.i("dev", "jsonobj:" + jsonobj);
					// Only the reply to the latest request fills the list: onActivityResult and onResume
					// both reload the first page, and an older reply would add its rows a second time.
					if (requestNo != listRequestNo) {
						return;
					}

					JSONArray array;
					try {
						// "data" must be a JSON array; each element string becomes a map through
						// JSONUtils and is appended to the rows already in totalList.
						array = new JSONArray(jsonobj.get("data").toString());

						// On an empty page totalList is left as it is and the lock stays set, so
						// no further pages are requested.
						if (array.length() <= 0) {
							// 다음리스트를 없다고 기록하여 스크롤중 목록을 부르지 않도록 한다.
							AddItem.mLockListView = true;

						} else {
							if (array != null) {

								for (int i = 0; i < array.length(); i++) {
									totalList.add((HashMap<String, Object>) JSONUtils.jsonStringTOMap(array.getString(i)));
								}
								AddItem.mLockListView = false;
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					LogUtil.i("", "notifyDatasetchanged()");
					// Runs after the rows are appended, and also after a parse error, when nothing
					// was added.
					listAdapter.notifyDataSetChanged();

				}
			});

		} catch (Exception e) {
			// If starting the request throws, a toast is shown and AddItem.mLockListView stays
			// true.
			e.printStackTrace();
			Toast.makeText(mContext, "서버와 연결실패", Toast.LENGTH_SHORT).show();
		}

		LogUtil.i("", "getMatchingList totalList.size():" + totalList.size());
		listAdapter.notifyDataSetChanged();

	}

	/**
	 * Fetches the user record for userId. The reply stores Common.userNo, then clears the list and
	 * loads the first page, AddItem.addListItemCount rows from offset 0.
	 */
	private void getDaebakUserInfo(String userId) {
		
		LogUtil.i("dev", "getDaebakUserInfo");

		String httpurl = "https://203.0.113.10/getDaebakUserInfo.go";

		// 개별 파라메터 추가시 추가할 코드
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		// JSON파라메터 추가시 파라메터 생성
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// JSON파라메터 추가시 추가할 코드
		nameValuePairs.add(new BasicNameValuePair("param", json.toString()));
	
		try {
			// fragment 인경우 requestHttp(this) 인자값을 getActivity() 로 변경한다.
			Request.getInstance().requestHttp(getActivity(), nameValuePairs, httpurl, new Request.OnAfterParsedData() {
				
				@Override
				public void onResult(JSONObject jsonobj) {
					
					LogUtil.i("dev", "jsonobj:"+jsonobj);
					
					try {
						// Reads userNo from the "data" object; if that fails, the first page below
						// is still loaded.
						Common.userNo = JSONUtils.jsonToString(jsonobj.get("data").toString(), "userNo");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					totalList.clear();
					getList(Common.lengType, "0", ""+AddItem.addListItemCount);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "서버와 연결실패", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK triggers a reload, and both request codes run the same clear-and-reload.
		if (resultCode == getActivity().RESULT_OK) {
			if (requestCode == WRITE_COMPLETE) {

				totalList.clear();
				// 리스트중 0번째부터 리스트 갯수만큼 불러온다.
				getList(Common.lengType, "0", ""+AddItem.addListItemCount);

			} else if (requestCode == DELETE_COMPLETE) {

				totalList.clear();
				// 리스트중 0번째부터 리스트 갯수만큼 불러온다.
				getList(Common.lengType, "0", ""+AddItem.addListItemCount);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		LogUtil.i("", "onResume");

		// A new AddItem with the value 20 is installed on each resume. Its callback passes the
		// offset and limit strings straight to getList.
		mListView.setOnScrollListener(new AddItem(20, new AddItem.ScrollInterface() {

			@Override
			public void startCnt(String cnt, String limitCnt) {
				LogUtil.i("", "startCnt:" + cnt);
				getList(Common.lengType, cnt, ""+limitCnt);
			}
		}));
		
		// 사용자 유저넘버를 조회한 뒤 리스트를 불러온다.
		totalList.clear();
		// The first page loads only after the user record reply arrives, so Common.userNo is set
		// before the list is filled.
		getDaebakUserInfo(Common.userId);

		// Notifying at once clears the old rows from the screen while the requests are pending.
		listAdapter.notifyDataSetChanged();

	}

	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// 리스트 헤더만큼 위치를 보정한다.
		position -= 1;

		// Each key read here must be present and non-null in the row map, because every value is
		// read with toString.
		LogUtil.i("", "onItemClick boardNo:"+totalList.get(position).get("boardNo").toString());

		mIntent = new Intent(mContext, S00123.class);

		mIntent.putExtra("title", totalList.get(position).get("boardTitle").toString());
		mIntent.putExtra("contents", totalList.get(position).get("boardContents").toString());
		mIntent.putExtra("photo1", totalList.get(position).get("boardPhoto1").toString());
		mIntent.putExtra("photo2", totalList.get(position).get("boardPhoto2").toString());
		mIntent.putExtra("photo3", totalList.get(position).get("boardPhoto3").toString());
		mIntent.putExtra("boardNo", totalList.get(position).get("boardNo").toString());
		mIntent.putExtra("userNo", totalList.get(position).get("userNo").toString());

		// Opens the detail screen under DELETE_COMPLETE, so a RESULT_OK return reloads the list.
		startActivityForResult(mIntent, DELETE_COMPLETE);
	}

	@Override
	public void Onback() {
	}

	/**
	 * Renders each row's title and contents, a "new" badge, a comment count, and the first photo,
	 * which ImageLoader loads.
	 */
	public class CusArrayAdapter extends ArrayAdapter<HashMap<String, Object>> {
		private final String TAG = CusArrayAdapter.class.getSimpleName();
		private LayoutInflater inflater = null;
		private ArrayList<HashMap<String, Object>> mList = null;
		private Context mContext;
		/**
		 * A single holder field, reassigned in each getView call from the new or recycled row's
		 * tag.
		 */
		private ViewHolder viewHolder = null;
		private ImageLoader loader;
		private DisplayImageOptions option;

		public CusArrayAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String, Object>> objects,
				ImageLoader loader, DisplayImageOptions option) {
			super(context, textViewResourceId, objects);
			inflater = LayoutInflater.from(context);
			this.mContext = context;
			mList = objects;
			this.loader = loader;
			this.option = option;
		}

		@Override
		public int getCount() {
			// The count comes from mList, and a null list counts as empty.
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			View v = convertView;

			if (v == null) {

				viewHolder = new ViewHolder();
				v = inflater.inflate(R.layout.s00018_row, null);
				viewHolder.tv_list_contents = (TextView) v.findViewById(R.id.tv_list_contents);
				viewHolder.tv_list_title = (TextView) v.findViewById(R.id.tv_list_title);
				viewHolder.iv_list_img = (ImageView) v.findViewById(R.id.iv_list_img);
				viewHolder.imgNew = (ImageView) v.findViewById(R.id.img_new);
				viewHolder.txtComment = (TextView) v.findViewById(R.id.txt_total_comment);
				
				
				v.setTag(viewHolder);

			} else {
				// A recycled row keeps its holder in its tag; its texts are cleared before being
				// filled again.
				viewHolder = (ViewHolder) v.getTag();
				viewHolder.tv_list_contents.setText("");
				viewHolder.tv_list_title.setText("");
				viewHolder.txtComment.setText("");
			}

			HashMap<String, Object> hmData = mList.get(position);
			// The image is cleared before any new load starts, so a recycled row does not show the
			// previous row's photo.
			viewHolder.iv_list_img.setImageDrawable(null);
			viewHolder.iv_list_img.setImageBitmap(null);
			
			if (hmData != null) {
				viewHolder.tv_list_title.setText(hmData.get("boardTitle").toString());
				viewHolder.tv_list_contents.setText(hmData.get("boardContents").toString());
				
				// 작성일로부터 일주일이 지나지 않은 글에 new 표시
				String timeStamp = hmData.get("boardWriteTime").toString();
				Calendar calendar = Calendar.getInstance();
				java.util.Date currentDate = calendar.getTime();
				if(currentDate.after(getNextWeek(timeStamp)))
				{
					viewHolder.imgNew.setVisibility(View.INVISIBLE);
				}
				else if ((currentDate.before(getNextWeek(timeStamp)) || (currentDate.equals(getNextWeek(timeStamp)))))
				{
					viewHolder.imgNew.setVisibility(View.VISIBLE);
				}

				// replyNum is optional, and a missing count shows as 0.
				if(hmData.containsKey("replyNum")){
					viewHolder.txtComment.setText("(Comment "+hmData.get("replyNum").toString()+")");
				} else {
					viewHolder.txtComment.setText("(Comment 0)");
				}

				// A boardPhoto1 value that is blank after trimming leaves the image empty;
				// otherwise the value is passed to ImageLoader and cropped to fill the view.
				if (!"".equalsIgnoreCase(hmData.get("boardPhoto1").toString().trim())) {
					viewHolder.iv_list_img.setScaleType(ImageView.ScaleType.CENTER_CROP);

					loader.displayImage(hmData.get("boardPhoto1").toString(),
							viewHolder.iv_list_img, option);
				} else {
					viewHolder.iv_list_img.setImageDrawable(null);
					viewHolder.iv_list_img.setImageBitmap(null);
				}
			} 

			return v;
		}

		private java.util.Date getNextWeek(String timeStamp) {
			
			// Only the yyyy-MM-dd part is parsed, in the default time zone, so the time of day is
			// dropped. DAY_OF_YEAR addition carries across months and years; for example, the 28th
			// of a 31-day month gives the 4th of the next month.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			java.util.Date myDate = null;
			try {
				myDate = dateFormat.parse(timeStamp);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(myDate);
			
			calendar.add(Calendar.DAY_OF_YEAR, 7);
			java.util.Date newDate = calendar.getTime();
			dateFormat.format(newDate);
			
			return newDate;
		}

		/**
		 * Swaps the list that getCount and getView read.
		 */
		public void setArrayList(ArrayList<HashMap<String, Object>> arrs) {
			mList = arrs;
		}

		public ArrayList<HashMap<String, Object>> getArrayList() {
			return mList;
		}

		@Override
		protected void finalize() throws Throwable {
			// Drops the adapter's references when the object is collected.
			free();
			super.finalize();
		}

		private void free() {
			inflater = null;
			mList = null;
			viewHolder = null;
			mContext = null;
		}

		/**
		 * Holds the five views looked up once for each inflated row.
		 */
		class ViewHolder {
			TextView tv_list_contents;
			TextView tv_list_title;
			ImageView iv_list_img;
			ImageView imgNew;
			
			TextView txtComment;
		}
	}

}
