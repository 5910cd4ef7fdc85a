/*
 * Shows a paged list of the user's favorite shops in a fragment, loading pages from the server and
 * appending them as the user scrolls to the end. getListData posts the user number and the last
 * popular_no seen; the first page creates the list with a leading placeholder string, later pages
 * are appended and the adapter notified. A full page keeps the loading footer and unlocks onScroll
 * for the next request, while a short or empty page removes the footer and leaves the lock set.
 * Tapping a row opens its shop detail, and the adapter's button toggles the favorite through
 * setPopular, removing the row on success.
 */
package com.zennerix.daebakcoupon.sjhong3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.http.Request.OnAfterParsedData;
import com.zennerix.daebakcoupon.main.BaseFragment;
import com.zennerix.daebakcoupon.sjhong.DataShop;
import com.zennerix.daebakcoupon.sjhong.ListListener;
import com.zennerix.daebakcoupon.sjhong.NetLoginUserValues;
import com.zennerix.daebakcoupon.sjhong.NetParsor;
import com.zennerix.daebakcoupon.sjhong.NetServerURL;
import com.zennerix.daebakcoupon.sjhong.S00015_Adapter;
import com.zennerix.daebakcoupon.sjhong2.ShopDetail_ParentViewPagerActivity;
import com.zennerix.daebakcoupon.util.WriteFileLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class S00120 extends BaseFragment implements ListListener, OnScrollListener {

	/**
	 * Rows for the adapter: index 0 is a placeholder string, the rest DataShop; kept across view
	 * recreation so a returning fragment rebinds it without reloading.
	 */
	private ArrayList<Object> mArrObject;
	private S00015_Adapter mS00015_Adapter;
	/** 리스트 갱신을 막고 있는지 */
	boolean mLockListView = true;
	/**
	 * Paging cursor: popular_no of the last shop received, with 0 meaning start from the
	 * beginning.
	 */
	private int mLast_popular_no = 0;


	View view;
	ProgressBar mProgressBar;
	ListView mListView;
	View mFooterView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
			getBaseActivity().getWindow().setBackgroundDrawableResource(R.color.color_darkMint);
			// The inflated view is kept in a field; on later calls it is detached from its old
			// parent first, because a view can have only one parent and adding it again would
			// throw.
			if(view == null) {
				view = inflater.inflate(R.layout.s00120, container, false);
				initialize();
			} else {
				ViewGroup parent = (ViewGroup) view.getParent();
				if(parent != null) {
					parent.removeView(view);
				}
			}
		} catch (Exception e) {
			WriteFileLog.writeException(e);
		}
		return view;
	}

	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object firstParam,
			Object secondParam) {}

	private void initialize() {
		view.findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RemoveFragment(S00120.this);
			}
		});
		mListView = (ListView)view.findViewById(R.id.listView);
		mProgressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		// Footer shown while more pages may exist; inflated without a parent so it can be added to
		// and removed from the list repeatedly.
		mFooterView = ((LayoutInflater) getBaseActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.templete_progress, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView.setDivider(null);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(mOnItemClickListener);


		// With no data yet a first load starts; with data kept from an earlier view, a new adapter
		// is bound to it instead.
		if(mArrObject == null) {
			mProgressBar.setVisibility(View.GONE);
			getListData();
		} else {
			mProgressBar.setVisibility(View.GONE);
			mS00015_Adapter = new S00015_Adapter(getBaseActivity(), mArrObject, this);
			mListView.setAdapter(mS00015_Adapter);
		}
	}

	/**
	 * Resets the cursor and drops the adapter and data before fetching, so the response takes the
	 * first-page branch and rebuilds the list; nothing happens before the view exists.
	 */
	public void refreshList() {
		mLast_popular_no = 0;
		Log.e("", "mListView:"+mListView);
		if(mListView != null) {
			mListView.setAdapter(null);
			mArrObject = null;
			mS00015_Adapter = null;
			mListView.removeFooterView(mFooterView);
			mLockListView = true;
			mProgressBar.setVisibility(View.GONE);
			getListData();
		}
	}

	private void getListData() {
		Log.e("", "=== 통신시작 ===");
		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		dataList.add(new BasicNameValuePair("user_no", Common.userNo));
		dataList.add(new BasicNameValuePair("last_popular_no", String.valueOf(mLast_popular_no)));

		Request request = new Request();
		request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/getFavoritShopList.go", new OnAfterParsedData() {
			@Override
			public void onResult(JSONObject jsonobj) {
				try {
					ArrayList<DataShop> arrData = NetParsor.getShopList(jsonobj.getJSONArray("data"));
					// An empty or missing page leaves mArrObject untouched, so on the first load
					// the list is left without an adapter.
					if(arrData != null && arrData.size() > 0) {
						if(mArrObject == null) {
							mArrObject = new ArrayList<Object>();
							// The one-space string sits first as a header row; item clicks and
							// setPopular skip it by checking for DataShop.
							mArrObject.add(" ");
						}
						for (DataShop dataNewProduct : arrData) {
							mArrObject.add(dataNewProduct);
							// After the loop the cursor holds the last shop's popular_no, which
							// the next request sends.
							mLast_popular_no = dataNewProduct.popular_no;
						}
						if(mS00015_Adapter == null) {
							mS00015_Adapter = new S00015_Adapter(getBaseActivity(), mArrObject, S00120.this);
							mListView.setAdapter(mS00015_Adapter);
						}
						else {
							mS00015_Adapter.notifyDataSetChanged();
						}
						// If maxPage were 20, a page of 12 marks the end: the footer goes away and
						// the lock stays set. A page of 20 keeps the footer and unlocks scrolling.
						if(arrData.size() < NetServerURL.maxPage) {
							mListView.removeFooterView(mFooterView);
						}
						else {
							if(mListView.getFooterViewsCount() == 0) {
								mListView.addFooterView(mFooterView);
							}

							mLockListView = false;
						}
					} else {
						mListView.removeFooterView(mFooterView); //마지막이면 더이상 리스트를 가져오지 않는다.
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					mProgressBar.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	public void onButtonClicked(int position) {
		setPopular(position);
	}

	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The footer row's position equals the data size, so the size check keeps a tap on it
			// from indexing past the end.
			if(position < mArrObject.size() && mArrObject.get(position) instanceof DataShop) {
				DataShop dataShop = (DataShop)mArrObject.get(position);
				Intent intent = new Intent(getActivity(), ShopDetail_ParentViewPagerActivity.class);
				intent.putExtra("SHOP_TYPE", dataShop.shop_type);
				intent.putExtra("SHOP_NO", dataShop.shop_no);
				startActivity(intent);
			}
		}
	};

	private boolean isTheLastItem(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		boolean result = false;
		// True when the last visible row is the last row, e.g. first visible 15 plus 5 visible
		// equals a total of 20.
		if(totalItemCount == firstVisibleItem + visibleItemCount) {
			result = true;
		}
		return result;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Locked means a request is pending or the last page was short; setting the lock before
		// getListData keeps repeated scroll events from requesting the same page twice.
		if(mLockListView == true
				|| totalItemCount == 0
				|| !isTheLastItem(firstVisibleItem, visibleItemCount, totalItemCount)) {
			return;
		}


		mLockListView = true;
		getListData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	private void setPopular(final int position) {
		if(mArrObject.get(position) instanceof DataShop) {
			final DataShop dataShop = (DataShop)mArrObject.get(position);

			int isPopular;
			// popular_no above zero means the shop is currently a favorite, so 0 asks to remove it
			// and 1 to add it.
			if(dataShop.popular_no > 0) isPopular = 0; //해제
			else isPopular = 1; //설정

			Log.e("", "=== 통신시작 ===");
			List<NameValuePair> dataList = new ArrayList<NameValuePair>();
			dataList.add(new BasicNameValuePair("shop_no", String.valueOf(dataShop.shop_no)));
			dataList.add(new BasicNameValuePair("isPopular", String.valueOf(isPopular)));
			dataList.add(new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no)));

			Request request = new Request();
			request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/setPopular.go", new OnAfterParsedData() {
				@Override
				public void onResult(JSONObject jsonobj) {
					Log.e("", "requestCompltedMatchList result = "+jsonobj);
					try {
						if(jsonobj.getBoolean("result")) {
							// The local flag and count flip only after the server reports success;
							// the row is then removed at the position captured when the request
							// began, and the list is redrawn.
							if(dataShop.popular_no == 0) {
								dataShop.popular_no = 1;
								dataShop.shop_popular++;
							} else {
								dataShop.popular_no = 0;
								dataShop.shop_popular--;
							}
							mArrObject.remove(position);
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

	@Override
	public void Onback() {
	}
}
