/*
 * Shows a paged list of shops for one town, sorted by popularity or recency, with a banner entry
 * at the top. On view creation and on each refresh, getBanner seeds mArrObject with a DataBanner,
 * attaches a new adapter and calls getListData. getListData posts the filter fields and the next
 * page number, then appends the parsed DataShop entries to that shared list. Scrolling to the end
 * asks for another page only while mLockListView is false, and only the response handler clears
 * it. The region and sort popups change mTownSeq or mSortOrderType and then call refreshList,
 * which restarts paging from page 1.
 */
package com.zennerix.daebakcoupon.sjhong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class S00016 extends BaseFragment implements ListListener, AbsListView.OnScrollListener {

	// 이 프래그먼트의 뷰
	View view;
	
	// 고정 헤더
	LinearLayout sortBox;
	
	
	// 리스트 
	ListView mListView;
	ProgressBar mProgressBar;
	
	/**
	 * Progress footer that is added once, when the first page fills the threshold, and removed
	 * when a page comes back short or empty, when a response fails, or on refresh.
	 */
	View mFooterView;
	

	//----------------------------------------------------------------
	// 변수들
	
	// 검색 도시 시퀀스
	int mTownSeq = 0;
	// 정렬 기준 ( 1:인기순, 2:최신순 )
	int mSortOrderType = SortOrder.orderHOT;
	
	//----------------------------------------------------------------
	

	
	// 엑티비티에서 프래그먼트로 전달_1
	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2) {

	}

	// 백버튼 기능_1
	@Override
	public void Onback() {

	}

	
	
	
	//-----------------------------------------------------------------------------------------------------------
	// 액티비티에 있는 기능들_1
	
	
	// 호출자(이전 프래그먼트)에서 넘어오는 데이터_1
	public void setTownSeq(int townSeq) {
		// Stores the key later used to look up the region map entry for the title text and for the
		// shop_city request field; it defaults to 0.
		mTownSeq = townSeq;
	}
	
	
	
	
	//-----------------------------------------------------------------------------------------------------------
	// 화면에 보여지는 핵심 소스
	
	
	
	// 기본 라이프 사이클_1(OnCreate()의 역할)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            
		try{
				
			getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
			getBaseActivity().getWindow().setBackgroundDrawableResource(R.color.color_darkMint);
				
			// The inflated view is kept across onCreateView calls. On reuse it is first detached
			// from its old parent, because a view cannot be added to a new parent while it still
			// has one. initialize runs only on the first inflation, so the widget fields are bound
			// once.
			if( view == null ) {
				view = inflater.inflate(R.layout.s00016, container, false);
				initialize();
				
			} else {
				ViewGroup parent = (ViewGroup)view.getParent();
				if(parent != null) {
					parent.removeView(view);
				}
			}
			
		}catch(Exception ex){
			// The exception is logged and view is still returned, which stays null if inflation
			// itself failed.
			WriteFileLog.writeException(ex);
		}
		
		
		return view;
	}

	
	
	// 화면의 객체(위젯) 구성 및 기본 설정_1
	private void initialize() {
		
		// 고정 헤더
		sortBox = (LinearLayout) view.findViewById(R.id.sortBox);
		
		// 리스트 
		mListView = (ListView) view.findViewById(R.id.listView);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		// Inflated with no parent, so it is not attached to anything until addFooterView is
		// called.
		mFooterView = ( (LayoutInflater) getBaseActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE) ).inflate(R.layout.templete_progress, null, false);
		
		titleText = (TextView) view.findViewById(R.id.titleText);
		sortText = (TextView) view.findViewById(R.id.sortText);
		
	}
	
	
	
	
	// 프래그먼트 對 화면_1(OnCreate() 다음에 호출)
	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		
		// 검색 도시명 설정
		titleText.setText( RegionJsonParsor.getRegionHashMap(getBaseActivity()).get(mTownSeq).title+"" );
		

		
		// 뒤로가기_1
		view.findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RemoveFragment(S00016.this);
			}
		});
		
		

		
		// 검색지역_1
		view.findViewById(R.id.home_titleBox).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomPopup4 dialog = new CustomPopup4( getBaseActivity() );
				dialog.setCustomPopup4Listener(new CustomPopup4Listener() {
					@Override
					public void selectedRegion(DataRegion data) {
						try{
							// The popup's townSeq becomes the new lookup key and its title is
							// shown directly. The list then reloads from page 1, and any exception
							// here is silently ignored.
							mTownSeq = data.townSeq;
							titleText.setText( data.title+"" );
							refreshList();
						}catch(Exception ex){}
					}
					@Override
					public void otherRegion() {
						// This choice opens S00011 in the content frame instead of changing the
						// town on this screen.
						AddFragment(R.id.contentframe_s00010, new S00011());
					}
				} );
				dialog.show();
			}
		});
		
		
		
		// 정렬 기준 선택
		sortBox.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				CustomPopup3 dialog = new CustomPopup3( getBaseActivity() );
				dialog.setCustomPopup3Listener(new CustomPopup3Listener() {
					@Override
					public void selectedOrder(int type) {	
						
						mSortOrderType = type;
						
						// Only the two known sort types update the label. Any other value is still
						// stored and sent as order_type on the next request.
						if( type == SortOrder.orderHOT) {
							sortText.setText(R.string.정렬_hot);
						} else if(type == SortOrder.orderNEW) {
							sortText.setText(R.string.정렬_new);
						}
						
						refreshList();
					}
				} );
				dialog.show();
				
			}
		});
		
		
		
		// 쇼핑 탭_1
		view.findViewById(R.id.titleTab_1).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ShopList_ParentViewPagerFragment fragment = new ShopList_ParentViewPagerFragment();
				// The child fragment receives the townSeq field of the region entry found under
				// mTownSeq, not mTownSeq itself.
				fragment.setTownSeq( RegionJsonParsor.getRegionHashMap(getBaseActivity()).get(mTownSeq).townSeq );
				AddFragment(R.id.contentframe_s00010, fragment);
			}
		});
		
		
		
		// 리스트 초기화_1
		mListView.setDivider(null);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(mOnItemClickListener);
		
		
		// 배너 및 리스트 새로 검색
		mProgressBar.setVisibility(View.VISIBLE);
		// Starts the first load. getBanner hides the progress bar again at once and sends the page
		// 1 request.
		getBanner();

	}
	
	
	
	
	// 푸터 실행
	boolean mLockListView = true;
	/**
	 * Page counter that getListData pre-increments, so a value of 0 means the next request sends
	 * page 1.
	 */
	private int mPage = 0;
	
	

	// 리스트 새로고침_1
	public void refreshList() {
		
		mPage = 0;
		// Detaching the adapter and nulling mArrObject before getBanner builds a new list gives
		// that list a new identity. A response still in flight for the old list then fails the
		// reference check in getListData and is dropped.
		mListView.setAdapter(null);
		mArrObject = null;
		mS00015_Adapter = null;
		mListView.removeFooterView(mFooterView);
		
		// Kept locked until the new first page arrives, so scrolling cannot request page 2 early.
		mLockListView = true;
		
		// 배너 및 리스트 새로 검색
		mProgressBar.setVisibility(View.VISIBLE);
		getBanner();
		
	}
	
	
	
	
	// 배너 가져오기_1
	private void getBanner() {
	
		// 처음 만들면서 배너를 추가
		mProgressBar.setVisibility(View.GONE);
		// The banner is always item 0 of mArrObject, so shop entries start at index 1.
		mArrObject = new ArrayList<Object>();
		mArrObject.add( new DataBanner() );
		mS00015_Adapter = new S00015_Adapter(getBaseActivity(), mArrObject, this);
		mListView.setAdapter(mS00015_Adapter);
		
		getListData();
		
	}
	
	
	
	
	
	
	// 리스트 통신_1
	private ArrayList<Object> mArrObject;
	
	private S00015_Adapter mS00015_Adapter;
	
	private void getListData() {
		
		Log.e( "", "=== 통신시작 ===" );
		
		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		dataList.add( new BasicNameValuePair("order_type", String.valueOf(mSortOrderType) ) );
		dataList.add( new BasicNameValuePair("shop_city", String.valueOf( RegionJsonParsor.getRegionHashMap(getBaseActivity()).get(mTownSeq).city_seq ) ) );
		
		// shop_type is fixed at 5 for every list request from this screen.
		final int SHOP_TRAVEL = 5;
		dataList.add( new BasicNameValuePair("shop_type", String.valueOf( SHOP_TRAVEL ) ) );
		
		dataList.add( new BasicNameValuePair("user_no", String.valueOf( NetLoginUserValues.user_no )) );
		// Pre-increment: after a refresh mPage 0 sends page 1, and the next scroll request sends
		// page 2.
		dataList.add( new BasicNameValuePair("page", String.valueOf(++mPage) ) );
		
		// A response for a list that a refresh has replaced since is dropped.
		final ArrayList<Object> requestedList = mArrObject;
		getMyapp().request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/getTravelList.go", new Request.OnAfterParsedData() {

			@Override
			public void onResult(final JSONObject jsonobj) {

				Log.e( "", "requestCompltedMatchList result = " + jsonobj );
				// Reference comparison rather than equals, so only the exact list object that was
				// current at request time is accepted.
				if( requestedList != mArrObject ) return;
				
				try {
				
					// 파서 생성
					ArrayList<DataShop> arrData = NetParsor.getShopList( jsonobj.getJSONArray("data") );
					
					// A null or empty page leaves mLockListView true, so further scrolling
					// requests nothing more.
					if( null != arrData && arrData.size() > 0 ) {
		
						if( null == mArrObject ) {
							mArrObject = new ArrayList<Object>();
						}
						
						// 데이터 추가
						for( DataShop dataNewProduct : arrData ) {
							mArrObject.add( dataNewProduct );
						}
						
						if( null == mS00015_Adapter ) {
							mS00015_Adapter = new S00015_Adapter(getBaseActivity(), mArrObject, S00016.this);
							mListView.setAdapter( mS00015_Adapter );
						} else {
							// 어댑터 재설정
							mS00015_Adapter.notifyDataSetChanged();
						}

						
						// 푸터뷰 설정
						if( mArrObject.size() < NetServerURL.maxPage ) {
							// The size counts the banner and all earlier pages. With maxPage 20, a
							// first page of 19 shops gives size 20, so the footer is added and
							// paging unlocks; 18 shops gives 19, so the footer goes and paging
							// stays locked. Because the size is cumulative, every later non-empty
							// page also passes, and paging ends only on an empty page or an error.
							mListView.removeFooterView(mFooterView);
						} else {
							
							// Added only for page 1, so later full pages do not add the footer
							// again.
							if( mPage == 1 ) {
								mListView.addFooterView(mFooterView);	
							}
							
							// 다음 페이지 요청 허용
							mLockListView = false;
						}
						
					} else {
						// 더 이상 데이터가 없으면 푸터 제거
						mListView.removeFooterView(mFooterView);
					}
					

				} catch (Exception ex) {
					ex.printStackTrace();
					// On a parse or JSON error the footer is removed and the lock stays set, so
					// paging stops.
					mListView.removeFooterView(mFooterView);
				}
				finally {
					mProgressBar.setVisibility(View.GONE);
				}
			}
		});
		
	}

	
	
	
	// 인기 요청_1
	@Override
	public void onButtonClicked(int position) {
		// The adapter reports a row position, which setPopular uses directly as an index into
		// mArrObject.
		setPopular(position);
	}
	

	
	
	
	// 최하단(푸터) 감지_1
	private boolean isTheLastItem( int firstVisibleItem, int visibleItemCount, int totalItemCount ) {

		boolean result = false;
		// True when the last visible row reaches the end; for example first 10 plus 5 visible
		// equals a total of 15.
		if (totalItemCount == (firstVisibleItem + visibleItemCount)) {
			result = true;
		}
		return result;

	}
	
	
	
	// 스크롤 리스너_1
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		// onScroll fires repeatedly during a fling, so the lock is set before the request to keep
		// one page request in flight at a time.
		if ( !mLockListView && totalItemCount != 0 && isTheLastItem(firstVisibleItem, visibleItemCount, totalItemCount)) {

			// 중복 요청 방지
			mLockListView = true;
			
			// 다음 페이지 리스트 데이터 요청
			getListData();
		}
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	
	
	
	
	// 리스트 터치_1
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// The size and type checks skip the banner entry and any position past the data, such
			// as the footer row.
			if( position < mArrObject.size() && mArrObject.get( position ) instanceof DataShop ) {
				
				DataShop shop = (DataShop)mArrObject.get( position );
				
				Intent intent = new Intent(getActivity(), ShopDetail_ParentViewPagerActivity.class);
				intent.putExtra("SHOP_TYPE", shop.shop_type );
				intent.putExtra("SHOP_NO", shop.shop_no );
				startActivity(intent);
			} 
			
		}
	};
	
	
	
	
	// 리스트 인기등록_1
	private void setPopular( final int position ) {
		
		if( mArrObject.get(position) instanceof DataShop ) {
			
			final DataShop shop = (DataShop)mArrObject.get(position);
			
			final int isPopular;
			
			// The request flag is the inverse of the current mark: popular_no above 0 sends 0 to
			// remove it, otherwise 1 to add it.
			if( shop.popular_no > 0 ) {
				isPopular = 0;
			} else {
				isPopular = 1;
			}
			
			Log.e( "", "=== 통신시작 ===" );
			
			List<NameValuePair> dataList = new ArrayList<NameValuePair>();
			dataList.add( new BasicNameValuePair("shop_no", String.valueOf( shop.shop_no ) ) );
			dataList.add( new BasicNameValuePair("isPopular", String.valueOf( isPopular ) ) );
			dataList.add( new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no) ) );
			
			getMyapp().request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/setPopular.go", new Request.OnAfterParsedData() {
				
				@Override
				public void onResult(final JSONObject jsonobj) {
					
					Log.e( "", "requestCompltedMatchList result = " + jsonobj);
					
					try {
						
						// Local counters change only when the server reports result true.
						// popular_no flips between 0 and 1 and shop_popular moves by one in the
						// same direction, then the adapter redraws.
						if( jsonobj.getBoolean("result") ) {
							
							if( shop.popular_no == 0 ) {
								shop.popular_no = 1;
								shop.shop_popular++;
							} else {
								shop.popular_no = 0;
								shop.shop_popular--;
							}
							
							mS00015_Adapter.notifyDataSetChanged();
						}	

					
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					
					finally {
						mProgressBar.setVisibility(View.GONE);
					}
				}
			});
			
			
			
		} 
		
	}
	
	
	

	
	
	// 도시, 정렬 조건 등의 고정헤더 
	private TextView titleText, sortText;
	
	
	
	
}
