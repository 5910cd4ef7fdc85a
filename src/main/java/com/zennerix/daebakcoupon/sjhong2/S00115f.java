/*
 * Fragment version of the shop review list. It pages reviews the same way, but reports scroll
 * position to a parent fragment. getReview fetches the next page, adds an info entry on page 1,
 * appends results to a list shared with S00115_Adapter, and clears the load lock only after a full
 * page. An empty page past the first removes the loading footer and returns early. Tapping a row
 * opens CustomPopup2btn with that review's text, and writeReview opens S01113 without checking
 * login.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.sjhong.NetLoginUserValues;
import com.zennerix.daebakcoupon.sjhong.NetParsor;
import com.zennerix.daebakcoupon.sjhong.NetServerURL;
import com.zennerix.daebakcoupon.sjhong.PeaceHolderCallback;
import com.zennerix.daebakcoupon.util.WriteFileLog;
import com.zennerix.daebakcoupon.view.CustomPopup2btn;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class S00115f extends PixTabFragment implements AbsListView.OnScrollListener, PeaceHolderCallback, S00115_AdapterListener {

	ListView						mListView;
	ProgressBar						mProgressBar;

	private ArrayList<DataReview> 	mArrDataReview;
	private S00115_Adapter			mShopReviewAdapter;

	View 							mFooterView;
	/**
	 * Set before each request by onScroll and cleared only by a full page, so at most one page
	 * request is in flight from scrolling.
	 */
	boolean mLockListView = true;

	View view;
	
	private int mShop_no = 0;
	
	public static final String SHOP_NO = "SHOP_NO";
	
	/**
	 * Increments before each request; refreshList puts it back to 0 so the next request is page 1
	 * again.
	 */
	private int mPage = 0;
	
	public void setShopNo(int idx, int shop_no){
		mFragmentIdx = idx;
		mShop_no = shop_no;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		try{
			// The layout is inflated once; later calls detach the kept view from its old parent so
			// it can be attached again.
			if (view == null){
				view = inflater.inflate(R.layout.s00115, container, false);
				initialize();
			}
			else{
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null)
					parent.removeView(view);
			}	
		}
		catch (Exception e){
			WriteFileLog.writeException(e);
		}
		
		return view;
	}
	
	private void initialize(){
		mListView = (ListView)view.findViewById(R.id.listView);
		mProgressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		mFooterView = ((LayoutInflater) getBaseActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.templete_progress, null, false);
		
		// Non-selectable spacer header whose height is the detail_scroll_marginTop size plus
		// dipToPx of 3.5, truncated to int. Because of it, list positions are offset by one from
		// data indexes.
		if (mPeaceHolderView == null) {
			float mtop = getResources().getDimensionPixelSize(R.dimen.detail_scroll_marginTop);
			mPeaceHolderView = new View(getBaseActivity());
			mPeaceHolderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mtop +dipToPx(getBaseActivity(), 3.5f))));
			mListView.addHeaderView(mPeaceHolderView, null, false);
		}
		
		mListView.setDivider(null);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(mOnItemClickListener);

		mProgressBar.setVisibility(View.VISIBLE);

		// Reuses kept data without a request; only an empty fragment fetches page 1.
		if (mArrDataReview == null)	
			getReview();
		else{
			mShopReviewAdapter = new S00115_Adapter(getBaseActivity(), mArrDataReview, this);
			mListView.setAdapter(mShopReviewAdapter);
		}
	}
	/**
	 * Clears data, adapter, footer and paging so the next response is treated as page 1, with the
	 * lock held until then.
	 */
	public void refreshList(){
		mPage = 0;
		mListView.setAdapter(null);
		mArrDataReview 		= null;
		mShopReviewAdapter 	= null;
		mListView.removeFooterView(mFooterView);
		mLockListView = true;
		mProgressBar.setVisibility(View.VISIBLE);
		
		getReview();
	}
	public void getReview(){
		Log.e("", "=== 통신시작 ===");
		
		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		// Exact, case-insensitive match against the zh_TW locale string selects language 2; any
		// other default locale sends 1.
		if (Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString()))
			dataList.add(new BasicNameValuePair("review_language"	, String.valueOf(2)));
		else
			dataList.add(new BasicNameValuePair("review_language"	, String.valueOf(1)));
		dataList.add(new BasicNameValuePair("shop_no"			, String.valueOf(mShop_no)));
		dataList.add(new BasicNameValuePair("page"				, String.valueOf(++mPage)));

		getMyapp().request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/getReviewList.go", new Request.OnAfterParsedData() {
			
			@Override
			public void onResult(JSONObject jsonobj) {
				Log.e("", "requestCompltedMatchList result = " + jsonobj);
			
				try{
					Log.e("", "requestCompltedMatchList result = " + jsonobj);
					
					ArrayList<DataReview> arrReview = NetParsor.getReviewList(jsonobj.getJSONArray("data"));
					
					// On an empty page after the first, the method returns before the list or the
					// lock is touched. The lock set by onScroll stays on and paging stops, and the
					// finally block still hides the progress bar. An empty page 1 falls through,
					// so the info entry is still added.
					if ((arrReview == null || arrReview.size() <= 0) && mPage > 1){
						mListView.removeFooterView(mFooterView);
						return ;
					}
					if (mArrDataReview == null)
						mArrDataReview = new ArrayList<DataReview>();

					// Index 0 on page 1 is a blank review_frist entry that the adapter shows as
					// the info box.
					if (mPage == 1) {
						DataReview mDataReview = new DataReview();
						mDataReview.review_frist = true;
						mArrDataReview.add(mDataReview);
					}
					for (DataReview review : arrReview) {
						mArrDataReview.add(review);
					}
				
					// 리스트 적용
					if (mShopReviewAdapter == null) {
						// The adapter keeps this same list, so later pages only need
						// notifyDataSetChanged.
						mShopReviewAdapter = new S00115_Adapter(getBaseActivity(),  mArrDataReview, S00115f.this);
						mListView.setAdapter(mShopReviewAdapter);
					} else
						mShopReviewAdapter.notifyDataSetChanged();	
					
					// Fewer than NetServerURL.maxPage results ends paging with the lock left on; a
					// full page clears the lock so the next scroll to the bottom loads more.
					if (arrReview.size() < NetServerURL.maxPage)
						mListView.removeFooterView(mFooterView);	
					else{
						// The footer is added once, on page 1, with isSelectable false so it takes
						// no item clicks.
						if (mPage == 1)
							mListView.addFooterView(mFooterView, null, false);
						mLockListView = false;
					}


					
				}
				catch (Exception e){
					e.printStackTrace();
				}
				finally {
					// Hides the spinner whether parsing succeeded, threw, or returned early.
					mProgressBar.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void OnReceiveMsgFromActivity(int msg, Object obj1, Object obj2) {
		
	}

	private boolean isTheLastItem(final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		// Counts include header and footer; first 20, visible 5 and total 25 mean the last row is
		// visible.
		return totalItemCount == firstVisibleItem + visibleItemCount;
	}
	
	@Override
	public void onScroll(AbsListView view, int first_rowid, int visible_cnt, int total_cnt) {
		if( !mLockListView ){
			// Skips an empty list, and locks before requesting so repeated scroll events at the
			// bottom send only one request.
			if (total_cnt != 0 && isTheLastItem(first_rowid, visible_cnt, total_cnt )){
				mLockListView = true;
				getReview();
			}
		}
		// Reports the first visible row to the parent fragment on every scroll, so this fragment
		// must be nested in a ShopDetail_ParentViewPagerFragment.
		ShopDetail_ParentViewPagerFragment parentFragment = (ShopDetail_ParentViewPagerFragment) getParentFragment();
		parentFragment.changeTabPosition(first_rowid, mFragmentIdx);
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int idx, long arg3) {
			// Subtracts the header count to turn a list position into a data index: with one
			// spacer header, position 1 maps to index 0, the info entry.
			DataReview mDataReview = mArrDataReview.get(idx - mListView.getHeaderViewsCount());
			
			Intent intent = new Intent(getBaseActivity(), CustomPopup2btn.class);
			intent.putExtra("textparam", mDataReview.review_contents+"의 상세화면으로 이동");
			startActivity(intent);
		}
	};

	@Override
	public void writeReview() {
		// Opens S01113 with the shop number under SHOP_NO directly, with no login check.
		Intent intent = new Intent(getBaseActivity(), S01113.class);
		intent.putExtra(SHOP_NO, mShop_no);
		startActivity(intent);
	}

	
	
	@Override
	public void delete(int idx) {
		deleteReview(idx);
	}

	protected void deleteReview(final int position) {
		// position indexes the shared list and must be in range. The entry is removed and the
		// adapter refreshed only when the server returns a true result.
		if( mArrDataReview != null )
			if( mArrDataReview.size() > 0 )
				if( mArrDataReview.get(position) != null ){
					Log.e("", "=== 통신시작 ===");
					List<NameValuePair> dataList = new ArrayList<NameValuePair>();
					dataList.add(new BasicNameValuePair("user_no"			, String.valueOf(NetLoginUserValues.user_no)));
					dataList.add(new BasicNameValuePair("review_no"			, String.valueOf(mArrDataReview.get(position).review_no)));

					getMyapp().request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/deleteReview.go", new Request.OnAfterParsedData() {

						@Override
						public void onResult(JSONObject jsonobj) {
							Log.e("", "requestCompltedMatchList result = " + jsonobj);

							try{
								if( jsonobj.getBoolean("result") ){
									mArrDataReview.remove(position);
									mShopReviewAdapter.notifyDataSetChanged();
								}

							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
					});
				}
	}
}
