/*
 * Shows a shop's detail screen as a three-page ViewPager of child fragments below a header that
 * holds a title, a rating box and a three-tab bar. Tab taps and page changes both go through
 * setTabUI, which moves the pager and switches each tab between its off and on label and underbar.
 * changeTabPosition turns the current page's placeholder position into offsets for the profile
 * header and the tab bar, and executeTranslate applies them. Two values must be set before use.
 * setShopData must run before the pager creates its pages, and setDataDetail must run before the
 * rating box can toggle a favorite through an HTTP request.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.item.ItemThumb;
import com.zennerix.daebakcoupon.main.BaseFragment;
import com.zennerix.daebakcoupon.sjhong.NetLoginUserValues;
import com.zennerix.daebakcoupon.sjhong3.DataAD;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;
import com.zennerix.daebakcoupon.util.WriteFileLog;
import com.zennerix.daebakcoupon.view.CustomPopup2btn;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ShopDetail_ParentViewPagerFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ImageLoaderInterface {
	
	public static final String TAG = ShopDetail_ParentViewPagerFragment.class.getName();
	
	View mRootView;
	
	private int mShopNo = 0;
	private int mShopType = 0;
	
	private int mImgPointer = -1;
	
	/**
	 * Used only on the pre-Honeycomb path. It becomes true when the tab bar reaches the top while
	 * the profile has moved, and it is cleared by the next call with a positive tab offset.
	 */
	private boolean mIsLockTranslate;				// 리스트 하단에 도달하면 stop
	
	VHCallBack vhCallBack;
	private MyAdapter mMyAdapter;
	
	/**
	 * Maps each pager position to the fragment that getScreenFragment last created for it.
	 * changeTabPosition reads it to find the current page's placeholder view, and the map stays
	 * null until the first page is created.
	 */
	HashMap<Integer, PixTabFragment> fragmentMap;
	private FrameLayout content;
	protected View mTabArea;
	protected View mListArea;
	protected LinearLayout mProfileArea;
	
	protected PagerContainer mPagerContainer;
	
	protected TextView titleText;
	protected TextView ratingText;
	protected ImageView ratingImg;
	View tabUnderbar_1;
	View tabUnderbar_2;
	View tabUnderbar_3;
	TextView titleTab_1_off;
	TextView titleTab_2_off;
	TextView titleTab_3_off;
	TextView titleTab_1_on;
	TextView titleTab_2_on;
	TextView titleTab_3_on;
	
	ViewPager mViewPager;
	
	private DataDetail mDataDetail;
	private ArrayList<DataAD> mArrDataAD;
	
	/**
	 * Builds a gallery adapter on the PagerContainer's pager, with a page gap taken from a
	 * dimension resource. Any exception is written to the file log and not rethrown.
	 */
	protected void setPager(ArrayList<ItemThumb> arrImg, VHCallBack vhCallBack) {
		try {
			ViewPager viewPager = mPagerContainer.getViewPager();
			viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.gallery_gap));
			AdapterPagergallery adapter = new AdapterPagergallery(getBaseActivity(), R.layout.s00113_imageviewer_pager, arrImg, vhCallBack);
			viewPager.setAdapter(adapter);
		} catch (Exception e) {
			WriteFileLog.writeException(e);
		}
		
	}

	/**
	 * These values are copied into each page fragment when it is created, so calls made after the
	 * pages exist do not reach those pages.
	 */
	public void setShopData(int shopType, int shopNo){
		mShopType = shopType;
		mShopNo = shopNo;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		getBaseActivity().getWindow().setBackgroundDrawableResource(R.color.color_darkMint);
		
		mRootView = inflater.inflate(R.layout.shopdetail_fragment_parent_viewpager, container, false);
		mViewPager = (ViewPager)mRootView.findViewById(R.id.shopDetail_viewPager);
		// The child fragment manager makes this fragment the owner of the page fragments and ties
		// them to its lifecycle.
		mMyAdapter = new MyAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mMyAdapter);
		
		
		mPagerContainer = (PagerContainer) mRootView.findViewById(R.id.PagerContainer);
		titleText = (TextView) mRootView.findViewById(R.id.titleText);
		ratingImg = (ImageView) mRootView.findViewById(R.id.ratingImg);
		ratingText = (TextView) mRootView.findViewById(R.id.ratingText);
		mProfileArea = (LinearLayout) mRootView.findViewById(R.id.profile_area);
		mListArea = mRootView.findViewById(R.id.content);
		mTabArea = mRootView.findViewById(R.id.tab_area);
		return mRootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The profile and tab views are looked up in onCreateView, so they already exist here. The
		// work itself is posted and runs after layout.
		initTabPosition();
		
		view.findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), CustomPopup2btn.class);
				i.putExtra("textparam", "백키처리필요");
				startActivity(i);
			}
		});
		
		view.findViewById(R.id.ratingBox).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPopular();
			}
		});
		
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {
                // ignore
			}

			@Override
			public void onPageSelected(int i) {
				setTabUI(i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
				// Only page 0 resyncs the header when the scroll state changes. Passing -1 makes
				// changeTabPosition use the page's current scroll instead of a list position.
				if (mViewPager.getCurrentItem() == 0) {
					changeTabPosition(-1, mViewPager.getCurrentItem());
				}
			}
		});
		
		
		titleTab_1_off = (TextView) mRootView.findViewById(R.id.titleTab_1_off);
		titleTab_2_off = (TextView) mRootView.findViewById(R.id.titleTab_2_off);
		titleTab_3_off = (TextView) mRootView.findViewById(R.id.titleTab_3_off);
		titleTab_1_on = (TextView) mRootView.findViewById(R.id.titleTab_1_on);
		titleTab_2_on = (TextView) mRootView.findViewById(R.id.titleTab_2_on);
		titleTab_3_on = (TextView) mRootView.findViewById(R.id.titleTab_3_on);
		titleTab_1_off.setOnClickListener(this);
		titleTab_2_off.setOnClickListener(this);
		titleTab_3_off.setOnClickListener(this);
		
		tabUnderbar_1 = mRootView.findViewById(R.id.tabUnderbar_1);
		tabUnderbar_2 = mRootView.findViewById(R.id.tabUnderbar_2);
		tabUnderbar_3 = mRootView.findViewById(R.id.tabUnderbar_3);

	}
	
	
	
	/**
	 * The empty-string concatenation turns the int count into text, and it shows a null title as
	 * "null".
	 */
	public void setTitleUI(String title, int popularTotalCnt, int sourceImg){
		titleText.setText(""+title);
		ratingText.setText(""+popularTotalCnt);
		ratingImg.setImageResource(sourceImg);
	}
	
	public void setRatingUI(int popularTotalCnt, int sourceImg){
		ratingText.setText(""+popularTotalCnt);
		ratingImg.setImageResource(sourceImg);
	}
	
	
	
	
	/**
	 * Position 0 gets an S00113_new_f given the position, shop type and shop number. Every other
	 * position gets an S00115f given the position and shop number. Each call creates a new
	 * instance and replaces that position's map entry.
	 */
	public Fragment getScreenFragment(int position) {
		PixTabFragment f = null;
		if (fragmentMap == null) {
			fragmentMap = new HashMap<Integer, PixTabFragment>();
		}

		if (position == 0) {
			f = new S00113_new_f();
			((S00113_new_f)f).setData(position, mShopType, mShopNo);
			fragmentMap.put(position, f);
		} else if (position == 1) {
			f = new S00115f();
			((S00115f) f).setShopNo(position, mShopNo);
			fragmentMap.put(position, f);
		} else {
			f = new S00115f();
			((S00115f) f).setShopNo(position, mShopNo);
			fragmentMap.put(position, f);
		}
		return f;

	}



	@Override
	public void onClick(View v) {
		 switch(v.getId()) {
		 case R.id.titleTab_1_off:
			 setTabUI(0);
			 break;
		 case R.id.titleTab_2_off:
			 setTabUI(1);
			 break;
		 case R.id.titleTab_3_off:
			 setTabUI(2);
			 break;
		 }		
	}
	
	/**
	 * All three tabs are first reset to off with hidden underbars, and then the chosen one is
	 * switched on. An index outside 0 to 2 still moves the pager but leaves every tab off.
	 */
	public void setTabUI(int clickedIdx){
		Log.e("","clickedIdx:"+clickedIdx);
		
		mViewPager.setCurrentItem(clickedIdx);
		
		titleTab_1_off.setVisibility(View.VISIBLE);
		titleTab_2_off.setVisibility(View.VISIBLE);
		titleTab_3_off.setVisibility(View.VISIBLE);
		titleTab_1_on.setVisibility(View.GONE);
		titleTab_2_on.setVisibility(View.GONE);
		titleTab_3_on.setVisibility(View.GONE);
		tabUnderbar_1.setVisibility(View.INVISIBLE);
		tabUnderbar_2.setVisibility(View.INVISIBLE);
		tabUnderbar_3.setVisibility(View.INVISIBLE);
		
		
		if(clickedIdx== 0){
			titleTab_1_on.setVisibility(View.VISIBLE);
			titleTab_1_off.setVisibility(View.GONE);
			tabUnderbar_1.setVisibility(View.VISIBLE);
		}else if(clickedIdx== 1){
			titleTab_2_on.setVisibility(View.VISIBLE);
			titleTab_2_off.setVisibility(View.GONE);
			tabUnderbar_2.setVisibility(View.VISIBLE);
		}else if(clickedIdx== 2){
			titleTab_3_on.setVisibility(View.VISIBLE);
			titleTab_3_off.setVisibility(View.GONE);
			tabUnderbar_3.setVisibility(View.VISIBLE);
		}		
	}

	
	

	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2) {
	}
	@Override
	public void Onback() {
	}

	
	
	
	public class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Three pages, one for each header tab.
			return 3;
		}
		
		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			if (position == 0) {
				f = getScreenFragment(position);
			} else if (position == 1) {
				f = getScreenFragment(position);
			} else if (position == 2) {
				f = getScreenFragment(position);
			}else{
				f = getScreenFragment(0);
			}
			return f;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "Child Fragment " + position;
		}

	}

	
	/* Header Tab Start */
	public void initTabPosition() {
		/*
		* profileView 값이 결정되기 전에는 초기 Y값을 알 수 없다.
		* 그래서 post로 View 그려지기 전에 android.os.Looper에 쌓았다가
		* View가 그려지고 난 후에 post 안 Runnable을 실행한다.
		* Runnable로 처리하기 때문에 함수를 분리했다.
		* */
		
		mProfileArea.post(new Runnable() {
			@Override
			public void run() {
				// Starts with no parallax scroll, the profile at its resting place and the tab bar
				// directly below it, offset by the profile's height.
				executeTranslate(0, 0, mProfileArea.getHeight());
			}
		});
	}

	/**
	 * psY scrolls the profile's content, pY offsets the profile's top, and tY offsets the tab
	 * bar's top. All three are in pixels.
	 */
	private void executeTranslate(int psY, int pY, int tY) {
		View lArea =  mListArea;
		View pArea =  mProfileArea;
		View tArea =  mTabArea;
		
		ViewHelper.setScrollY(pArea, psY);
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// Once unlocked, the stacking is restored with the list at the bottom, then the
			// profile, then the tab bar on top.
			if (mIsLockTranslate && tY > 0) {
				mIsLockTranslate = false;
				lArea.bringToFront();
				pArea.bringToFront();
				tArea.bringToFront();
			}

			if (!mIsLockTranslate) {
				int l, t, r, b;
				
				// Profile prevents
				l = pArea.getLeft();
				t = pY;
				r = pArea.getRight();
				b = t + pArea.getHeight();
				pArea.layout(l, t, r, b);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pArea.getLayoutParams();
				params.topMargin = t;

				// Tab prevents
				l = tArea.getLeft();
				t = tY;
				r = tArea.getRight();
				b = t + tArea.getHeight();
				tArea.layout(l, t, r, b);
				params = (FrameLayout.LayoutParams) tArea.getLayoutParams();
				params.topMargin = t;

				// With the tab pinned at the top and the profile moved, the list is raised above
				// the profile so it covers it. Later calls skip this relayout until tY is positive
				// again.
				if (tY == 0 && pY != 0) {
					mIsLockTranslate = true;
					pArea.bringToFront();
					lArea.bringToFront();
					tArea.bringToFront();
				}
			}
		} else {
			// From Honeycomb on, translation moves the views without a relayout or a change in
			// stacking order.
			ViewHelper.setTranslationY(pArea, pY);
			ViewHelper.setTranslationY(tArea, tY);
		}
	}
	
	/**
	 * Multiplies dip by the display density, so 10 dip on a density of 2.0 gives 20 px.
	 */
	public static float dipToPx(Context context, float dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}
	
	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	
	
	
	public void changeTabPosition(int firstVisibleItem, int fragmentIdx) {
		// 현재 프래그먼트일때,
		int profileY = 0;
		// Calls for pages other than the one showing are ignored, so only the visible page drives
		// the header.
		if (fragmentIdx == mViewPager.getCurrentItem()) {
			PixTabFragment f = fragmentMap.get(fragmentIdx);
			View peaceHolder = f.getPeaceHolderView();
			if (peaceHolder != null) {
				
				// 초기의 경우에 -1을 인자로 넣어주면 현재 스크롤값을 넣어줄 수 있다.
				if (firstVisibleItem == -1) {
					// A value of -1 uses the placeholder's negated scroll. Any other value uses
					// the placeholder's top inside its list.
					profileY = -peaceHolder.getScrollY();
				} else {
					profileY = peaceHolder.getTop();
				}
				
				Log.e("","fragmentIdx:"+fragmentIdx+",\tprofileY:"+profileY);
                
				// With a profile height of 300 and profileY of -200, the profile content scrolls
				// by -100 and tabsY is max(0, 100), which is 100. At profileY of -400, tabsY is
				// clamped to 0.
				int inverseScroll = (int) (profileY * .5f);			// 스크롤 0.5배
				
				int tabsY = Math.max(0, mProfileArea.getHeight() + profileY);
				// Once list items past the first are visible, the profile is pushed up by its full
				// bottom and the tab bar is pinned at 0.
				if (firstVisibleItem > 0) {
					profileY = -mProfileArea.getBottom();
					tabsY = 0;
				}
                
				executeTranslate(inverseScroll, profileY, tabsY);
			}
		}
	}
	
	
	private void clickAd(){
		final int clickPosition = mImgPointer;
		
		if(clickPosition>=0 && mArrDataAD != null && clickPosition <= mArrDataAD.size()-1){
			getMyapp().clickAD(getBaseActivity(), mArrDataAD.get(clickPosition).ad_no, new VHCallBack<Boolean>() {
				@Override
				public void result(Boolean result) {
					if(result){
						if(mArrDataAD.get(clickPosition).ad_type==0){
							Intent i = new Intent(Intent.ACTION_VIEW);
							Uri u = Uri.parse(mArrDataAD.get(clickPosition).ad_url);
							i.setData(u);
							startActivity(i);
						}else if(mArrDataAD.get(clickPosition).ad_type==1){
							Intent i = new Intent(getActivity(), CustomPopup2btn.class);
							i.putExtra("textparam", "공지사항으로 이동 notice_no:" + mArrDataAD.get(clickPosition).ad_notice);
							startActivity(i);
						}
					}
				}
				@Override
				public void error() {
				}
			});
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	public void setDataDetail(DataDetail dataDetail){
		mDataDetail = dataDetail;
	}
	
	//찜하기
	protected void setPopular() {
		
		// Without detail data, tapping the rating box does nothing.
		if (mDataDetail == null) {
			return;
		}
		
		int isPopular;
		
		// A positive p_popular_no means the shop is already a favorite, so 0 is sent to remove it.
		// Any other value sends 1 to add it.
		if (mDataDetail.p_popular_no > 0) {
			isPopular = 0;
		} else {
			isPopular = 1;
		}
		
		Log.e("", "=== 통신시작 ===");
		/*세션에 저장된 user_no*/
		List<NameValuePair> dataList=new ArrayList<NameValuePair>();
		dataList.add(new BasicNameValuePair("shop_no", String.valueOf(mDataDetail.s_shop_no)));
		dataList.add(new BasicNameValuePair("isPopular", String.valueOf(isPopular)));
		// The user number comes from the static login values.
		dataList.add(new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no)));
		
		getMyapp().request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/setPopular.go", new Request.OnAfterParsedData() {
			@Override
			public void onResult(JSONObject jsonobj) {
				Log.e("", "requestCompltedMatchList result = " + jsonobj);
				
				try {
					// If "result" is missing or is not a boolean, a JSONException is thrown and
					// caught below, and the local state stays unchanged.
					boolean result = jsonobj.getBoolean("result");
					if(result){
						
						int starImgResourceId;
						
						// The local favorite flag and count are flipped to match the server. Going
						// from 0 to 1 adds one to the count and shows the filled star, and the
						// other direction subtracts one and shows the plain star.
						if (mDataDetail.p_popular_no == 0) {
							mDataDetail.p_popular_no = 1;
							mDataDetail.s_shop_popular++;
							
							starImgResourceId = R.drawable.title_bar_ico_star_dw;
						} else {
							mDataDetail.p_popular_no = 0;
							mDataDetail.s_shop_popular--;

							starImgResourceId = R.drawable.title_bar_ico_star;
						}
						
						// Only the count and the star are refreshed, and the title is left as it
						// is.
						setRatingUI(mDataDetail.s_shop_popular, starImgResourceId);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
		});
	}
	
}
