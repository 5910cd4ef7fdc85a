/*
 * Shows a paged list of travel shops for one town, loading each page from the server as the user
 * scrolls to the bottom. onCreateView inflates the layout only once and reuses it afterwards, and
 * onViewCreated adds a blank header row, then either starts loading or rebinds the data it already
 * holds. getListData sends the request, and its callback appends the results to mArrObject, which
 * the adapter reads directly. The callback also sets the footer spinner and mLockListView, which
 * together decide whether onScroll may fetch another page. Tapping a shop's interest icon flips
 * that shop's popular state on the server and then locally.
 */
package com.zennerix.daebakcoupon.sjhong;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.main.BaseFragment;
import com.zennerix.daebakcoupon.sjhong2.ShopDetail_ParentViewPagerActivity;
import com.zennerix.daebakcoupon.util.WriteFileLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class S00015_16 extends BaseFragment implements ListListener, AbsListView.OnScrollListener, PeaceHolderCallback {
	View view;
	ListView mListView;
	View mFooterView;
	ProgressBar mProgressBar;
	private LinearLayout linearLayout_notdata;
	private ArrayList<Object> mArrObject;
	private S00015_Adapter mS00015_Adapter;
	/** ListView 데이터 로딩 중일때 true */
	boolean mLockListView = true;
	
	/**
	 * Number of the last page requested; getListData pre-increments it, so after a reset to 0 the
	 * first request sends page 1.
	 */
	private int mPage = 0;
	
	int mTownSeq = 0;

	/**
	 * Set it before the list loads, since the request reads it.
	 */
	public void setTownSeq(int town_seq){
		mTownSeq = town_seq;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try{
			// The view is inflated only on the first call; on later calls the kept view is
			// detached from its old parent, because Android throws when a view that already has a
			// parent is added to another.
			if (view == null) {
				//액션바 제거, 그러니 좀 올라가는데 .
				getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
				// 상태바 Color Darkmint
				getBaseActivity().getWindow().setBackgroundDrawableResource(R.color.color_darkMint);
				
				view = inflater.inflate(R.layout.s00015, container, false);
				initialize();
			}else {
				ViewGroup parent = (ViewGroup) view.getParent();
				if(parent != null){
					parent.removeView(view);
				}
				
			}
		}catch(Exception e){
			// On failure the exception is logged and whatever view exists, possibly null, is
			// returned.
			WriteFileLog.writeException(e);
		}
		return view;	
	}

	/** widget, Animation 초기화 */
	private void initialize() {
		mListView = (ListView) view.findViewById(R.id.listView);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		
		LayoutInflater inflater = (LayoutInflater) getBaseActivity().getSystemService(getBaseActivity().LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root so it stays unattached; it is added to the list only when a
		// full first page arrives.
		mFooterView = inflater.inflate(R.layout.templete_progress, null, false);
		
		linearLayout_notdata = (LinearLayout) view.findViewById(R.id.linearLayout_notdata);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// mPeaceHolderView outlives view re-creation, so the header is built and added only once
		// per fragment instance; its height is the banner, tab, underline and line dimensions
		// summed plus 3.5dp.
		if (mPeaceHolderView == null) {
			
			Resources res = getResources();
			
			int height = res.getDimensionPixelSize(R.dimen.shopBanner_h)
					+ res.getDimensionPixelSize(R.dimen.shop_tab_h)
					+ res.getDimensionPixelSize(R.dimen.shop_tab_underline_h)
					+ res.getDimensionPixelSize(R.dimen.line_h);
			
			mPeaceHolderView = new View(getBaseActivity());
			mPeaceHolderView.setLayoutParams(
					new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							(int) (height + dipToPx(getBaseActivity(), 3.5f))));
			
			// Added as non-selectable; it shifts every list position by one relative to
			// mArrObject, which the item click listener corrects.
			mListView.addHeaderView(mPeaceHolderView, null, false);
		}
		
		mListView.setDivider(null);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(mOnItemClickListener);
		
		// A null list means nothing has been loaded yet; otherwise the kept items are rebound with
		// a new adapter and no request is sent.
		if (mArrObject == null) {
			mProgressBar.setVisibility(View.GONE);
			getBanner();
		} else {
			mProgressBar.setVisibility(View.GONE);
			mS00015_Adapter = new S00015_Adapter(getBaseActivity(), mArrObject, this);
			mListView.setAdapter(mS00015_Adapter);
		}
	}
	
	/** 리스트 새로고침 */
	public void refreshList(){
		// Resetting to 0 makes the next request ask for page 1; this happens even when the list
		// view does not exist yet.
		mPage = 0;
		
		Log.e("", "mListView:" + mListView);
		
		if(mListView !=null) {
			mListView.setAdapter(null);
			
			//ListView Data 초기화
			mArrObject = null;
			mS00015_Adapter = null;
			// The footer is removed and loading is locked until the first page proves there are
			// more pages to fetch.
			mListView.removeFooterView(mFooterView);
			mLockListView = true;
			
			mProgressBar.setVisibility(View.GONE);
			
			getBanner();
		}		
	}
	
	/** 리스트 초기화 후 Shop 요청 */
	private void getBanner() {
		mProgressBar.setVisibility(View.GONE);
		
		// The adapter holds this same list, so items the callback appends appear after
		// notifyDataSetChanged without rebinding.
		mArrObject = new ArrayList<Object>();
		
		mS00015_Adapter = new S00015_Adapter(getBaseActivity(), mArrObject, this);
		mListView.setAdapter(mS00015_Adapter);
		getListData();
	}

	/** Shop 요청 */
	private void getListData() {
			Log.e("", "=== 통신시작 ===");
			
			List<NameValuePair> dataList = new ArrayList<NameValuePair>();
			dataList.add(new BasicNameValuePair("order_type", String.valueOf(SortOrder.orderHOT)));
			// Throws if the region map has no entry for mTownSeq, because the lookup result is
			// dereferenced directly.
			dataList.add(new BasicNameValuePair("shop_city", String.valueOf(RegionJsonParsor.getRegionHashMap(getBaseActivity()).get(mTownSeq).city_seq)));

			dataList.add(new BasicNameValuePair("shop_type", String.valueOf(BusinessType.travel)));
			dataList.add(new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no)));
			// Pre-increment: the first call sends 1, then 2 and so on.
			dataList.add(new BasicNameValuePair("page", String.valueOf(++mPage)));

			Request request = new Request();
			getMyapp().request.requestHttp(getBaseActivity(), dataList,  "https://203.0.113.10/getTravelList.go", new Request.OnAfterParsedData() {
				@Override 
				public void onResult(JSONObject jsonobj) {
					try{
					ArrayList<DataShop> arrData = NetParsor.getShopList(jsonobj.getJSONArray("data"));
					// An empty page ends paging: the footer is removed and mLockListView stays
					// true, and the finally block still runs, showing the no-data layout if
					// nothing was ever loaded.
					if(arrData == null || arrData.size() <= 0){
						mListView.removeFooterView(mFooterView);
						return;
					}
					
					if(mArrObject == null){
						
						mArrObject = new ArrayList<Object>();
					}
					
					for(DataShop dataNewProduct : arrData){
						mArrObject.add(dataNewProduct);
					}
					
					if(mS00015_Adapter == null){
						mS00015_Adapter = new S00015_Adapter(getBaseActivity(), mArrObject, S00015_16.this);
						mListView.setAdapter(mS00015_Adapter);
					}else {
						mS00015_Adapter.notifyDataSetChanged();
					}
					
					// A page shorter than NetServerURL.maxPage is taken as the last one, so
					// mLockListView stays true. A full page unlocks scrolling, and the footer is
					// added only for page 1 so it is never added twice. With a maxPage of 20,
					// pages of 20, 20 and 7 items load three pages and then stop.
					if(arrData.size()<NetServerURL.maxPage){
						mListView.removeFooterView(mFooterView);
					} else {
						if(mPage == 1){
							mListView.addFooterView(mFooterView);
						}
						mLockListView = false;
					}
					
					}catch(Exception e){
						e.printStackTrace();
					} finally{
						// Runs on the early return too, so the spinner and no-data layout always
						// reflect the final list size.
						mProgressBar.setVisibility(View.GONE);
						
						if(mArrObject.size() == 0){
							linearLayout_notdata.setVisibility(View.VISIBLE);
						}else{
							linearLayout_notdata.setVisibility(View.GONE);
						}
					}
				}
			});
	}

	@Override
	public void onButtonClicked(int position) {
		setPopular(position);
	}
	
	private void setPopular(int position) {
		// position comes straight from the adapter, so it indexes mArrObject without the header
		// offset.
		if(mArrObject.get(position) instanceof DataShop) {
			final DataShop shop = (DataShop) mArrObject.get(position);
			final int isPopular;
			// Requests the opposite of the current state: 0 (remove) when popular_no is above 0,
			// otherwise 1 (add).
			if(shop.popular_no > 0)
				isPopular = 0;
			else
				isPopular = 1;
			
			Log.e("", "=== 통신시작 ===");
			
			List<NameValuePair> dataList = new ArrayList<NameValuePair>();
			dataList.add(new BasicNameValuePair("shop_no", String.valueOf(shop.shop_no)));
			dataList.add(new BasicNameValuePair("isPopular", String.valueOf(isPopular)));
			dataList.add(new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no)));
			
			Request request = new Request();
			request.requestHttp(getBaseActivity(), dataList,   "https://203.0.113.10/setPopular.go", new Request.OnAfterParsedData() {
				@Override
				public void onResult(JSONObject jsonobj) {
					Log.e("", "requestCompltedMatchList result = " + jsonobj);
					try {
						// Local state changes only after the server reports success; popular_no
						// toggles between 0 and 1 and shop_popular moves by one with it before the
						// rows are redrawn.
						if(jsonobj.getBoolean("result")){
							if(shop.popular_no == 0)
							{
								shop.popular_no = 1;
								shop.shop_popular++;
							}
							else
							{
								shop.popular_no = 0;
								shop.shop_popular--;
							}
							mS00015_Adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						mProgressBar.setVisibility(View.GONE);
					}
				}
			});
		}
		
	}

	  /** 현재 마지막으로 보이는 항목이 리스트의 마지막 항목인지 여부를 반환한다. */ 
	   private boolean isTheLastItem(int firstVisibleItem, int visibleItemCount, int totalItemCount){
		   boolean result = false;
		  	
			// Example: first visible 10 plus 5 visible equals a total of 15, so the last row is on
			// screen; the total includes the header and footer rows.
			if(totalItemCount == (firstVisibleItem + visibleItemCount))
				result = true;
			
		  return result;
	  }
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The lock is set before the request so that repeated scroll callbacks during the load do
		// not fetch the same page twice.
		if(!mLockListView && totalItemCount != 0 && isTheLastItem(firstVisibleItem, visibleItemCount, totalItemCount)){
			mLockListView = true;
			getListData();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2) {
		
	}

	@Override
	public void Onback() {
		
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// 헤더뷰(PeaceHolderView) 만큼 position 보정
			if (position-1 < mArrObject.size() && mArrObject.get(position-1) instanceof DataShop) {
				DataShop shop = (DataShop) mArrObject.get(position-1);
				
				// The detail screen receives the shop's type and number as extras.
				Intent i = new Intent(getActivity(), ShopDetail_ParentViewPagerActivity.class);
				i.putExtra("SHOP_TYPE", shop.shop_type);
				i.putExtra("SHOP_NO", shop.shop_no);
				
				startActivity(i);
			}
		}
	};
	/////////////////////////////HeaderView PeaceHolderView 때문에 생겨
	private View mPeaceHolderView;

	/**
	 * Scales by display density: 3.5dp at a density of 2.0 gives 7.0px.
	 */
	public static float dipToPx(Context context, float dipValue) { 
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics()); 
	} 

	/**
	 * Returns the blank header row built in onViewCreated; it is null before that.
	 */
	@Override
	public View getPeaceHolderView() {
		return mPeaceHolderView;
	}
	///////////////////////////////////// HEADERVIEW PEACEHOLDER
}
