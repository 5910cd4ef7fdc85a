/*
 * Hosts the detail screen for one shop, chosen by intent extras, as a three-page ViewPager under a
 * header (title, popular count, star), a profile area and a tab bar. Tab clicks and page swipes
 * both go through setTabUI, so the pager and the tab highlights stay in step. Page-scroll
 * callbacks work out offsets for the profile area and tab bar and pass them to executeTranslate.
 * The header star toggles the shop's popular state with a request and updates the count on
 * success. Location updates are forwarded to the third page.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerix.daebakcoupon.DaebakCouponApp;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.main.BaseFragment;
import com.zennerix.daebakcoupon.sjhong.NetLoginUserValues;
import com.zennerix.daebakcoupon.sjhong3.DataAD;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;
import com.zennerix.daebakcoupon.view.CustomPopup2btn;
import com.zennerix.daebakcoupon.view.PagerIndicator;
import com.zennerix.daebakcoupon.ysk.S01114orS00116;
import com.cysanix.Tmap.TMapGpsManager;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ShopDetail_ParentViewPagerActivity extends PixTabActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ImageLoaderInterface, TMapGpsManager.onLocationChangedCallback{
	public static final String TAG = ShopDetail_ParentViewPagerActivity.class.getName();

	public static final String SHOP_TYPE = "SHOP_TYPE";
	public static final String SHOP_NO = "SHOP_NO";

	ViewPager mViewPager;
	private MyAdapter mMyAdapter;	
	/**
	 * Builds each page on demand through getScreenFragment. FragmentPagerAdapter asks for a
	 * position only when it holds no fragment for it yet, so each call there makes a fresh
	 * fragment.
	 */
	public class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return 3;
		}
		@Override
		public Fragment getItem(int position) {
			// A position outside 0..2 falls back to page 0, though getCount limits positions to
			// those three.
			return position == 0 ? getScreenFragment(0) : 
				position == 1 ? getScreenFragment(1) : 
					position == 2 ? getScreenFragment(2) : getScreenFragment(0);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return "Child Fragment "+position;
		}
	}

	/**
	 * Pages 0 and 1 are registered here by index for changeTabPosition to look up; page 2 is kept
	 * only in fragment3.
	 */
	HashMap<Integer, PixTabFragment> fragmentMap;
	S00113_new fragment1;  S00115 fragment2; S01114orS00116 fragment3;
	TextView titleTab_1_off, titleTab_2_off, titleTab_3_off;
	TextView titleTab_1_on, titleTab_2_on, titleTab_3_on;
	View tabUnderbar_1, tabUnderbar_2, tabUnderbar_3; 
	private FrameLayout content;
	protected TextView titleText;
	protected ImageView ratingImg;
	protected TextView ratingText;
	private ArrayList<DataAD> mArrDataAD;

	private int mShopNo = 0;
	private int mShopType = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		// No saved fragments are restored: the pages are made again by getItem, which hands them the shop and fills fragmentMap.
		super.onCreate(null);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.shopdetail_fragment_parent_viewpager);
		pagerIndicator = (PagerIndicator)findViewById(R.id.pager_indicator);
		hListView = (HListView)findViewById(R.id.h_list_view);

		// Both extras default to 0. They are read before the adapter is attached, because getItem
		// hands them to each page.
		try{
			Intent i = getIntent();
			mShopType = i.getIntExtra(SHOP_TYPE, 0);
			mShopNo = i.getIntExtra(SHOP_NO, 0);
		}catch(Exception e){}

		mViewPager = (ViewPager) findViewById(R.id.shopDetail_viewPager);
		mMyAdapter = new MyAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mMyAdapter);
		
		mPagerContainer = (PagerContainer)findViewById(R.id.PagerContainer);

		titleText = (TextView)findViewById(R.id.titleText);
		ratingImg = (ImageView)findViewById(R.id.ratingImg);
		ratingText = (TextView)findViewById(R.id.ratingText);
		
		mProfileArea = (LinearLayout) findViewById(R.id.profile_area);
		mListArea = findViewById(R.id.content);
		mTabArea = findViewById(R.id.tab_area);

		initTabPosition();
		
		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.ratingBox).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPopular();
				
			}
		});
		
	    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	        @Override
	        public void onPageSelected(int pos) {
	        	setTabUI(pos);
	        }
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {
				// On any scroll-state change while page 0 is current, the header is realigned from
				// the placeholder's scroll offset, which -1 selects.
				if(mViewPager.getCurrentItem() == 0){
					changeTabPosition(-1, mViewPager.getCurrentItem());
				}
			}
	    });
	    
		titleTab_1_off = (TextView)findViewById(R.id.titleTab_1_off);
		titleTab_2_off = (TextView)findViewById(R.id.titleTab_2_off);
		titleTab_3_off = (TextView)findViewById(R.id.titleTab_3_off);
		titleTab_1_on = (TextView)findViewById(R.id.titleTab_1_on);
		titleTab_2_on = (TextView)findViewById(R.id.titleTab_2_on);
		titleTab_3_on = (TextView)findViewById(R.id.titleTab_3_on);
		// Only the off labels take clicks; the selected tab's on label is shown in place of its
		// off label.
		titleTab_1_off.setOnClickListener(this);
		titleTab_2_off.setOnClickListener(this);
		titleTab_3_off.setOnClickListener(this);
		tabUnderbar_1 = findViewById(R.id.tabUnderbar_1);
		tabUnderbar_2 = findViewById(R.id.tabUnderbar_2);
		tabUnderbar_3 = findViewById(R.id.tabUnderbar_3);
	}
	
	public void setTitleUI(String title, int rating, int drawable){
		// Concatenating with an empty string passes text, whereas an int given straight to setText
		// would be read as a resource id. A null title shows as the word null.
		titleText.setText(""+title);
		ratingText.setText(""+rating);
		ratingImg.setImageResource(drawable);
	}
	public void setRatingUI(int rating, int drawable){
		ratingText.setText(""+rating);
		ratingImg.setImageResource(drawable);
	}
	
	/**
	 * Each call makes a new fragment and overwrites the matching fragmentN field and map entry,
	 * passing the page index and shop data. Index 2, or any other value, yields the third page.
	 */
	public Fragment getScreenFragment(int index) {
		if(fragmentMap==null){
			fragmentMap = new HashMap<Integer, PixTabFragment>();
		}
		BaseFragment fragment = null;
		if(index==0){
			S00113_new s00113_new = new S00113_new();
			fragment = s00113_new;
			s00113_new.setData(index, mShopType, mShopNo);
			fragment1 = s00113_new;
			fragmentMap.put(index, s00113_new);
		}else if(index==1){
			S00115 s00115 = new S00115();
			fragment = s00115;
			s00115.setShopNo(index, mShopNo);
			fragment2 = s00115;
			fragmentMap.put(index, s00115);
		}else {
			S01114orS00116 s01114orS00116 = new S01114orS00116();
			fragment = s01114orS00116;
			s01114orS00116.setShopId(mShopNo);
			fragment3 = s01114orS00116;
		}
		return fragment;
	}

	@Override
	public void OnReceiveMsgFromActivity(int arg0, Object arg1, Object arg2) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
	
	public void setTabUI(int clickedIdx){
		Log.e("", "clickedIdx:"+clickedIdx);
		// When the page actually changes, onPageSelected calls this method again, and its
		// setCurrentItem to the already current page selects nothing. So a tab click runs the rest
		// of the body twice, getReview included, while a swipe runs it once.
		mViewPager.setCurrentItem(clickedIdx);
		
		// Every tab is first reset to off and unmarked, then only the chosen one is turned on; an
		// index outside 0..2 leaves all three off.
		titleTab_1_off.setVisibility(View.VISIBLE);
		titleTab_2_off.setVisibility(View.VISIBLE);
		titleTab_3_off.setVisibility(View.VISIBLE);
		titleTab_1_on.setVisibility(View.GONE);
		titleTab_2_on.setVisibility(View.GONE);
		titleTab_3_on.setVisibility(View.GONE);
		tabUnderbar_1.setVisibility(View.INVISIBLE);
		tabUnderbar_2.setVisibility(View.INVISIBLE);
		tabUnderbar_3.setVisibility(View.INVISIBLE);
		
		if(clickedIdx == 0){
			if(fragment1 != null){
				// Once page 0 has been created, it reloads its reviews each time it is selected.
				fragment1.getReview();
			}
			titleTab_1_on.setVisibility(View.VISIBLE);
			titleTab_1_off.setVisibility(View.GONE);
			tabUnderbar_1.setVisibility(View.VISIBLE);
		}else if(clickedIdx == 1){
			titleTab_2_on.setVisibility(View.VISIBLE);
			titleTab_2_off.setVisibility(View.GONE);
			tabUnderbar_2.setVisibility(View.VISIBLE);
		}else if(clickedIdx == 2){
			titleTab_3_on.setVisibility(View.VISIBLE);
			titleTab_3_off.setVisibility(View.GONE);
			tabUnderbar_3.setVisibility(View.VISIBLE);
		}
		
	}

    @Override
	public void initTabPosition() {
		// Deferred with post so the profile height is read after layout rather than as 0. It
		// passes no profile offset and the full profile height as the tab offset.
		mProfileArea.post(new Runnable(){
			@Override
			public void run() {
				executeTranslate(0, 0, mProfileArea.getHeight());
			}});
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) { }

	public void changeTabPosition(int firstVisibleItem, int fragmentIdx) {
		// Updates from a page that is not showing are ignored, so only the visible page moves the
		// header.
		if (fragmentIdx == mViewPager.getCurrentItem()) {
			PixTabFragment f = fragmentMap.get(fragmentIdx);
			View peaceHolder = f.getPeaceHolderView();
			if (peaceHolder != null) {
				int profileY;
				// -1 means read the placeholder's scroll offset; any other value uses its top
				// within its parent.
				if (firstVisibleItem == -1) {
					profileY = -peaceHolder.getScrollY();
				} else {
					profileY = peaceHolder.getTop();
				}
				Log.e("", "fragmentIdx:"+fragmentIdx+",\tprofileY:"+profileY);
				// The profile follows at half the scroll distance. For a 300px profile and a top
				// of -120, inverseScroll is -60 and tabsY is 180; at a top of -400, tabsY would be
				// -100 and is clamped to 0. Halving truncates toward zero, so -121 gives -60.
				int inverseScroll = (int) (profileY * 0.5f);
				int tabsY = profileY + mProfileArea.getHeight();
				tabsY = Math.max(0, tabsY);

				// Once the list's first visible item is past the placeholder, the profile offset
				// becomes minus its bottom edge and the tab offset is pinned at 0.
				if (firstVisibleItem > 0) {
					profileY = -mProfileArea.getBottom();
					tabsY = 0;
				}
				executeTranslate(inverseScroll, profileY, tabsY);
			}
		}
	}
	
	private int mImgPointer = -1;
	private void clickAd(){
		final int clickPosition = mImgPointer;
		if(0 <= clickPosition 
				&& mArrDataAD!=null 
				&& clickPosition <= mArrDataAD.size()-1){
			DaebakCouponApp app = (DaebakCouponApp)getApplication();
			app.clickAD(this, mArrDataAD.get(clickPosition).ad_no, new VHCallBack<Boolean>(){
				@Override
				public void result(Boolean result) {
					if(result){
						if(mArrDataAD.get(clickPosition).ad_type == 0){
							final Intent i = new Intent(Intent.ACTION_VIEW);
							final Uri u = Uri.parse(mArrDataAD.get(clickPosition).ad_url);
							i.setData(u);							
							startActivity(i);
						}else if(mArrDataAD.get(clickPosition).ad_type == 1){
							Intent intent = new Intent(ShopDetail_ParentViewPagerActivity.this, CustomPopup2btn.class);
							intent.putExtra("textparam", "공지사항으로 이동 notice_no:"+mArrDataAD.get(clickPosition).ad_notice);
							startActivity(intent);
						}
					}
				}
				@Override
				public void error() {}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On return, only page 1 reloads its list, and only if it has been created; the other
		// pages keep their state.
		if (mViewPager.getCurrentItem() == 1) {
			if (fragment2 != null) {
				fragment2.refreshList();
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	private DataDetail mDataDetail;
	/**
	 * setPopular does nothing until a detail has been given here.
	 */
	public void setDataDetail(DataDetail dataDetail) {
		this.mDataDetail = dataDetail;
	}
	protected void setPopular() {
		if (mDataDetail != null) {
			// The flag sent is the opposite of the current state: a positive p_popular_no sends 0,
			// and 0 or less sends 1.
			int isPopular = 0;
			if (mDataDetail.p_popular_no > 0)
				isPopular = 0;
			else
				isPopular = 1;

			Log.e("", "=== 통신시작 ===");
			List<NameValuePair> dataList = new ArrayList<NameValuePair>();
			dataList.add(new BasicNameValuePair("shop_no", String.valueOf(mDataDetail.s_shop_no)));
			dataList.add(new BasicNameValuePair("isPopular", String.valueOf(isPopular)));
			dataList.add(new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no)));

			// Uses its own Request instance instead of the app's shared one.
			Request request = new Request();
			request.requestHttp(this, dataList, "https://203.0.113.10/setPopular.go", new Request.OnAfterParsedData() {
				public void onResult(JSONObject jsonobj) {
					Log.e("", "requestCompltedMatchList result = " + jsonobj);
					try {
						// Local state changes only on a true result. For example, p_popular_no 0
						// with count 12 becomes 1 and 13 with title_bar_ico_star_dw; from 1 and 13
						// it goes back to 0 and 12 with title_bar_ico_star. A missing result key
						// is caught and leaves the header unchanged.
						if (jsonobj.getBoolean("result")) {
							int drawable = 0;
							if (mDataDetail.p_popular_no == 0) {
								mDataDetail.p_popular_no = 1;
								mDataDetail.s_shop_popular += 1;
								drawable = R.drawable.title_bar_ico_star_dw;
							} else {
								mDataDetail.p_popular_no = 0;
								mDataDetail.s_shop_popular += -1;
								drawable = R.drawable.title_bar_ico_star;

							}
							setRatingUI(mDataDetail.s_shop_popular, drawable);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}});
		}
	}
	
	@Override
	public void onLocationChange(Location location) {
		// Only the third page gets location updates, and only after it has been created.
		if(fragment3 != null){
			fragment3.onLocationChange(location);
		}
	}


	
	
}
