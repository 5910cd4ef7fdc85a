/*
 * Shows one town's shops as five S00015 list pages in a pager. Above the pages sit tab labels, a
 * region title, a sort selector and a rotating ad banner. The adapter builds each page through
 * getScreenFragment, which records it in fragmentMap so listReload and changeTabPosition can reach
 * it later. Choosing a region or a sort order updates mTownSeq or mSortOrderType and then
 * refreshes the built pages. Tab taps and page swipes both go through setTabUI, while
 * changeTabPosition moves the profile and tab areas through executeTranslate. onResume fetches ads
 * and starts the banner cycle, and onPause stops it.
 */
package com.zennerix.daebakcoupon.sjhong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.baehohan.S01111;
import com.zennerix.daebakcoupon.main.BaseFragment;
import com.zennerix.daebakcoupon.sjhong2.PagerContainer;
import com.zennerix.daebakcoupon.sjhong2.VHCallBack;
import com.zennerix.daebakcoupon.sjhong3.DataAD;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ShopList_ParentViewPagerFragment extends BaseFragment implements View.OnClickListener,	CompoundButton.OnCheckedChangeListener, ImageLoaderInterface

{
	public final static String TAG = ShopList_ParentViewPagerFragment.class.getName();
	protected PagerContainer mPagerContainer;

	ViewPager mViewPager;
	/**
	 * Keyed by pager index 0 to 4. Filled when the adapter creates a page, and with the pages restored
	 * along with this fragment (the pager hands those back without getItem), so an entry can be
	 * missing for a page not yet built.
	 */
	HashMap<Integer, S00015> fragmentMap;

	/**
	 * The off labels are the clickable, unselected look of each tab; setTabUI hides the selected
	 * tab's off label and shows its on label instead.
	 */
	TextView titleTab_1_off, titleTab_2_off, titleTab_3_off,titleTab_4_off, titleTab_5_off;
	TextView titleTab_1_on, titleTab_2_on, titleTab_3_on, titleTab_4_on, titleTab_5_on;
	
	/**
	 * Only the selected tab's underbar is visible; the others stay INVISIBLE, so they keep their
	 * layout space.
	 */
	View tabUnderbar_1,tabUnderbar_2,tabUnderbar_3,tabUnderbar_4,tabUnderbar_5;

	VHCallBack vhCallBack;

	/**
	 * Key into the region map for the title; each page gets it when created, and it is saved and
	 * restored under "mCitySeq".
	 */
	int mTownSeq = 0;
	/**
	 * Starts as orderHOT; the sort popup overwrites it before reloading the lists.
	 */
	int mSortOrderType = SortOrder.orderHOT;

	private ArrayList<DataAD> mArrDataAD;
	private MyAdapter mMyAdapter;
	private TextView sortText;
	private TextView titleText;
	private LinearLayout sortBox;
	private ImageView shop_banner;
	/**
	 * Index of the banner ad on screen; -1 until the first rotation, so that first run increments
	 * it to 0, and clickAd ignores taps while it is -1.
	 */
	private int mImgPointer = -1;
	/**
	 * True while paused. The banner callbacks only queue the next rotation while it is false.
	 */
	boolean mPaused = false;
	/**
	 * Read and written only on the pre-Honeycomb path of executeTranslate, where it marks the tab
	 * area as pinned at the top.
	 */
	private boolean mIsLockTranslate;
	protected LinearLayout mProfileArea;
	protected View mListArea;
	protected View mTabArea;
	/**
	 * Runs updateTimerThread for the banner; its callbacks are removed in onPause and before each
	 * reschedule.
	 */
	private Handler customHandler = new Handler();

	public void setTownSeq(int townSeq) {
		this.mTownSeq = townSeq;
	}
	
	public int getTownSeq() {
		return mTownSeq;
	}

	public void setSortOrder(int sortOrderType) {
		this.mSortOrderType = sortOrderType;
	}
	
	public int getSortOrder() {
		return mSortOrderType;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // On recreation the child FragmentManager re-attaches the old pages without calling
		 // getItem, so the map is rebuilt from them using each page's own index.
		 if (savedInstanceState != null) {
			 mTownSeq = savedInstanceState.getInt("mCitySeq");
			 fragmentMap = new HashMap<Integer, S00015>();
			 List<Fragment> pages = getChildFragmentManager().getFragments();
			 for (int i = 0; pages != null && i < pages.size(); i++)
				 if (pages.get(i) instanceof S00015) fragmentMap.put(((S00015) pages.get(i)).mFragmentIdx, (S00015) pages.get(i));
		 }
		 View v = inflater.inflate(R.layout.shoplist_fragment_parent_viewpager, container, false);		 
		 
		    // Returning true consumes any touch that no child handles, so it does not pass through
		    // to views behind this fragment's root.
		    v.setOnTouchListener(new View.OnTouchListener() {
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		            return true;
		        }
		    });
		    

		mViewPager = (ViewPager) v.findViewById(R.id.viewPager);
		mMyAdapter = new MyAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mMyAdapter);
		
		sortBox = (LinearLayout) v.findViewById(R.id.sortBox);
		titleText = (TextView) v.findViewById(R.id.titleText);
		sortText = (TextView) v.findViewById(R.id.sortText);
		mProfileArea = (LinearLayout) v.findViewById(R.id.profile_area);
		mListArea = v.findViewById(R.id.content);
		mTabArea = v.findViewById(R.id.tab_area);
		shop_banner = (ImageView) v.findViewById(R.id.shop_banner);
		
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		shop_banner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickAd();
			}
		});
		
		// Posted rather than run now, because the profile area has no height until layout.
		initTabPosition();
		
		// Assumes the region map has an entry for mTownSeq. A missing key would throw here.
		titleText.setText("" + RegionJsonParsor.getRegionHashMap(getBaseActivity()).get(mTownSeq).title);

		view.findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RemoveFragment(ShopList_ParentViewPagerFragment.this);
			}
		});

		view.findViewById(R.id.home_titleBox).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomPopup4 dialog = new CustomPopup4(getBaseActivity());
				dialog.setCustomPopup4Listener(new CustomPopup4Listener() {

					@Override
					public void selectedRegion(DataRegion region) {
						// Any exception here is swallowed, so a failure can leave the title
						// changed without the lists reloaded.
						try {
							mTownSeq = region.townSeq;
							titleText.setText("" + region.title);
							
							listReload();
						} catch (Exception e) {
						}
					}

					@Override
					public void otherRegion() {
						// Replaces this screen with S00011 in the same container instead of
						// staying on this town.
						ShopList_ParentViewPagerFragment.this.RemoveFragment(ShopList_ParentViewPagerFragment.this);
						ShopList_ParentViewPagerFragment.this.AddFragment(R.id.contentframe_s00010, new S00011());
					}
				});
				dialog.show();
			}
		});

		sortBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomPopup3 dialog = new CustomPopup3(getBaseActivity());
				dialog.setCustomPopup3Listener(new CustomPopup3Listener() {

					@Override
					public void selectedOrder(int orderType) {
						mSortOrderType = orderType;
						// Any other code is still stored and reloaded, but the label keeps its
						// previous text.
						if (orderType == SortOrder.orderHOT) {
							sortText.setText(R.string.정렬_hot);
						} else if (orderType == SortOrder.orderNEW) {
							sortText.setText(R.string.정렬_new);
						}
						listReload();
					}
				});
				dialog.show();
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Swipes come through here, so the tab labels and title follow the pager as well
				// as tab taps.
				setTabUI(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		titleTab_1_off = (TextView) view.findViewById(R.id.titleTab_1_off);
		titleTab_2_off = (TextView) view.findViewById(R.id.titleTab_2_off);
		titleTab_3_off = (TextView) view.findViewById(R.id.titleTab_3_off);
		titleTab_4_off = (TextView) view.findViewById(R.id.titleTab_4_off);
		titleTab_5_off = (TextView) view.findViewById(R.id.titleTab_5_off);

		titleTab_1_on = (TextView) view.findViewById(R.id.titleTab_1_on);
		titleTab_2_on = (TextView) view.findViewById(R.id.titleTab_2_on);
		titleTab_3_on = (TextView) view.findViewById(R.id.titleTab_3_on);
		titleTab_4_on = (TextView) view.findViewById(R.id.titleTab_4_on);
		titleTab_5_on = (TextView) view.findViewById(R.id.titleTab_5_on);
		

		// Only the off labels listen, since the on label is shown just for the tab that is already
		// selected.
		titleTab_1_off.setOnClickListener(this);
		titleTab_2_off.setOnClickListener(this);
		titleTab_3_off.setOnClickListener(this);
		titleTab_4_off.setOnClickListener(this);
		titleTab_5_off.setOnClickListener(this);
		
		
		tabUnderbar_1 = view.findViewById(R.id.tabUnderbar_1);
		tabUnderbar_2 = view.findViewById(R.id.tabUnderbar_2);
		tabUnderbar_3 = view.findViewById(R.id.tabUnderbar_3);
		tabUnderbar_4 = view.findViewById(R.id.tabUnderbar_4);
		tabUnderbar_5 = view.findViewById(R.id.tabUnderbar_5);
		
		// 일부 지역에서만 3번째 탭 text 바꿔주는 로직
		Integer[] gumiSeq = { 19, 20, 21, 22, 23 };
		Log.e("", "mTownSeq:"+mTownSeq);
		Log.e("", "Index mTownSeq:"+Arrays.asList(gumiSeq).indexOf(mTownSeq));
		// Boxed Integer comparison through indexOf, so mTownSeq is autoboxed and matched by
		// equals.
		if (Arrays.asList(gumiSeq).indexOf(mTownSeq) >=0){
			// Both labels get the text, so the tab reads the same whether it is selected or not.
			titleTab_3_off.setText("住宿");
			titleTab_3_on.setText("住宿");
		}
	}
	
	public void listReload() {
	
		// Any exception, such as the map still being null before any page exists, is printed and
		// ends the loop, so later pages are not refreshed.
		try {
			
			// Pages that have not been created are skipped. They read mTownSeq when they are
			// built.
			S00015 shopScreen = fragmentMap.get(mViewPager.getCurrentItem());		
			if (shopScreen != null)	shopScreen.refreshList();
			
			// The current page was refreshed first; this pass refreshes the remaining built pages
			// in index order.
			for( int i = 0; i < 5; i++ ) {
				if (mViewPager.getCurrentItem() != i) {
					shopScreen = fragmentMap.get(i);
					if (shopScreen != null) shopScreen.refreshList();
				} 
  		    }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fixed five pages. Index 0 to 4 maps to food, desert, beauty, shopping and travel, and each
	 * page is built once by the pager through getItem.
	 */
	public class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public Fragment getItem(int index) {
			if (index == 0)
				return getScreenFragment(index, BusinessType.food);
			else if (index == 1)
				return getScreenFragment(index, BusinessType.desert);
			else if (index == 2)
				return getScreenFragment(index, BusinessType.beauty);
			else if (index == 3)
				return getScreenFragment(index, BusinessType.shopping);
			else if (index == 4)
				return getScreenFragment(index, BusinessType.travel);

			// Reached only for an index outside 0 to 4, which the pager does not request while
			// getCount returns 5.
			return getScreenFragment(5, 5);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "Child Fragment " + position;
		}
	}

	/**
	 * Builds a page with the current mTownSeq, creating the map lazily. It stores the page under
	 * its index, replacing any earlier entry, so the map points at the newest instance.
	 */
	public Fragment getScreenFragment(int index, int genreSeq) {

		S00015 screen = new S00015();
		screen.setBusinessType(index, genreSeq);
		screen.setTownSeq(mTownSeq);

		if (fragmentMap == null) {
			fragmentMap = new HashMap<Integer, S00015>();
		}
		fragmentMap.put(index, screen);
		return screen;

	}

	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2) {

	}

	@Override
	public void Onback() {

	}

	@Override
	public void onClick(View v) {
		// Maps each off label to its page index 0 to 4; clicks on any other view are ignored.
		switch (v.getId()) {
		case R.id.titleTab_1_off: {
			setTabUI(0);
		}
			break;
			
		case R.id.titleTab_2_off: {
			setTabUI(1);
		}

			break;
			
		case R.id.titleTab_3_off: {
			setTabUI(2);
		}

			break;
			
		case R.id.titleTab_4_off: {
			setTabUI(3);
		}

			break;
			
		case R.id.titleTab_5_off: {
			setTabUI(4);
		}

			break;
			
		default:
			break;
		}
	}

	/**
	 * First resets all five tabs to the unselected look, then marks one. An index outside 0 to 4
	 * still moves the pager but leaves every tab unselected.
	 */
	public void setTabUI(int clickedIdx) {
		
		Log.e("", "clickedIdx:"+clickedIdx);
		
		mViewPager.setCurrentItem(clickedIdx);		
		
		titleTab_1_off.setVisibility(View.VISIBLE);
		titleTab_2_off.setVisibility(View.VISIBLE);
		titleTab_3_off.setVisibility(View.VISIBLE);
		titleTab_4_off.setVisibility(View.VISIBLE);
		titleTab_5_off.setVisibility(View.VISIBLE);

		titleTab_1_on.setVisibility(View.GONE);
		titleTab_2_on.setVisibility(View.GONE);
		titleTab_3_on.setVisibility(View.GONE);
		titleTab_4_on.setVisibility(View.GONE);
		titleTab_5_on.setVisibility(View.GONE);
		
		tabUnderbar_1.setVisibility(View.INVISIBLE);
		tabUnderbar_2.setVisibility(View.INVISIBLE);
		tabUnderbar_3.setVisibility(View.INVISIBLE);
		tabUnderbar_4.setVisibility(View.INVISIBLE);
		tabUnderbar_5.setVisibility(View.INVISIBLE);
		
		if (clickedIdx == 0) {
			titleTab_1_on.setVisibility(View.VISIBLE);
			titleTab_1_off.setVisibility(View.GONE);
			tabUnderbar_1.setVisibility(View.VISIBLE);
		} else if (clickedIdx == 1) {
			titleTab_2_on.setVisibility(View.VISIBLE);
			titleTab_2_off.setVisibility(View.GONE);
			tabUnderbar_2.setVisibility(View.VISIBLE);			
		} else if (clickedIdx == 2) {
			titleTab_3_on.setVisibility(View.VISIBLE);
			titleTab_3_off.setVisibility(View.GONE);
			tabUnderbar_3.setVisibility(View.VISIBLE);
		} else if (clickedIdx == 3) {
			titleTab_4_on.setVisibility(View.VISIBLE);
			titleTab_4_off.setVisibility(View.GONE);
			tabUnderbar_4.setVisibility(View.VISIBLE);
		} else if (clickedIdx == 4) {
			titleTab_5_on.setVisibility(View.VISIBLE);
			titleTab_5_off.setVisibility(View.GONE);
			tabUnderbar_5.setVisibility(View.VISIBLE);
		}

		
		// The travel page shows the region's cityTitle in the header; every other page shows its
		// title, looked up with the same mTownSeq key.
		if (clickedIdx == 4 ) {
			titleText.setText("" + RegionJsonParsor.getRegionHashMap(getBaseActivity()).get(mTownSeq).cityTitle);
			Log.e("", "mTownSeq:"+mTownSeq);
			Log.e("", "CityName:"+RegionJsonParsor.getRegionHashMap(getBaseActivity()).get(mTownSeq).cityTitle);
		} else {
			titleText.setText("" + RegionJsonParsor.getRegionHashMap(getBaseActivity()).get(mTownSeq).title);
		}
	}	

	public void initTabPosition() {
		mProfileArea.post(new Runnable() { 
            @Override 
            public void run() {
            	
            	// Starting state: profile content unscrolled, profile area at 0, tab area placed
            	// right below the profile area.
            	executeTranslate(0, 0, mProfileArea.getHeight()); 
            	
            } 
        });
		
	}
	
	/**
	 * psY scrolls the profile area's content, pY moves the profile area, and tY moves the tab
	 * area. From Honeycomb on it uses translation; before that it moves the views by layout and
	 * topMargin.
	 */
	private void executeTranslate(int psY, int pY, int tY) {
        View lArea = mListArea;
        View pArea = mProfileArea;
        View tArea = mTabArea;
        


        ViewHelper.setScrollY(pArea, psY);
        
        // View.setTranslationY needs Honeycomb, so older releases reposition the views by layout
        // and keep topMargin in step so the next layout pass keeps the position.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            // Once the tab area leaves the top again, the lock is released and the stacking order
            // is restored to list, profile, then tab on top.
            if(mIsLockTranslate && tY > 0){
                mIsLockTranslate = false;
                lArea.bringToFront();
                pArea.bringToFront();
                tArea.bringToFront();
            }
            if(!mIsLockTranslate){
                int l = pArea.getLeft();
                int t1 = pY;
                int r = pArea.getRight();
                int b = t1 + pArea.getHeight();
                pArea.layout(l,t1,r,b);
                final FrameLayout.LayoutParams pParams = (FrameLayout.LayoutParams) pArea.getLayoutParams();
                pParams.topMargin = t1;

                l = tArea.getLeft();
                t1 = tY;
                r = tArea.getRight();
                b = t1 + tArea.getHeight();
                tArea.layout(l,t1,r,b);
                final FrameLayout.LayoutParams tParams = (FrameLayout.LayoutParams) tArea.getLayoutParams();
                tParams.topMargin = t1;

                //Lock layout&translate
                if(tY == 0 && pY != 0){
                    mIsLockTranslate = true;
                    pArea.bringToFront();
                    lArea.bringToFront();
                    tArea.bringToFront();
                }
            }
        }else {
            ViewHelper.setTranslationY(pArea, pY);
            ViewHelper.setTranslationY(tArea, tY);
        }
    }

	public static float dipToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
	
	/**
	 * Acts only for the page now shown. For example, with firstVisibleItem 0, a placeholder top of
	 * -100 and a profile height of 300: profileY is -100, resultProfileY -50 and resultTabY 200.
	 * The profile area moves up 100 while its content scrolls by -50, so the content moves half as
	 * fast, and the tab area sits at 200.
	 */
	public void changeTabPosition(int firstVisibleItem , int fragmentIdx) {
		
		if ( fragmentIdx == mViewPager.getCurrentItem() ){			
			S00015 selectedListScreen = fragmentMap.get(fragmentIdx);
			View v = selectedListScreen.getPeaceHolderView();
			if (v != null) {
					
					// -1 takes the offset from the placeholder's own scroll instead of its top.
					int profileY = firstVisibleItem == -1 ? -v.getScrollY() : v.getTop();
		        	Log.e("", "fragmentIdx:"+fragmentIdx+",	profileY:"+profileY);
		            int resultProfileY = (int) (profileY * 0.5F);
		            int resultTabY = Math.max(0, profileY + mProfileArea.getHeight());
		            // Once the first row is past the placeholder, the profile area is moved fully
		            // above its bottom and the tab area is pinned at 0.
		            if(firstVisibleItem > 0){
		            	profileY = -mProfileArea.getBottom();
		                resultTabY = 0;
		            }
	                executeTranslate(resultProfileY, profileY, resultTabY);
	        }
		}
	}
	
	private void getAdList(){
		
		// On a non-empty list the old one is replaced and the rotation restarts at once. A pending
		// run is removed first, so only one cycle is queued. A null or empty result, or an error,
		// leaves the current list and cycle as they are.
		getMyapp().getADList(getBaseActivity(), 2, new VHCallBack<ArrayList<DataAD>>() {
			
			@Override
			public void result(ArrayList<DataAD> object) {
				
				if(object != null && object.size() > 0){
					
					mArrDataAD = object;
					customHandler.removeCallbacks(updateTimerThread);
					customHandler.postDelayed(updateTimerThread, 0);
				}
			}
			
			@Override
			public void error() {
				
			}
		});
		
	}
	
	/**
	 * Shows the next ad and queues the next run 3000 ms after the image loads or fails, and only
	 * while not paused. A cancelled load queues nothing, so the rotation stops until ads are
	 * fetched again.
	 */
	private Runnable updateTimerThread = new Runnable() {
		
		@Override
		public void run() {

			try{
				mImgPointer++;
						
				// Wraps at the end and also resets after a shorter list arrives; for example, with
				// 3 ads and the pointer at 2, it becomes 3, exceeds 2 and returns to 0.
				if(mImgPointer > mArrDataAD.size()-1)
					mImgPointer=0;
			
				imageLoader.displayImage(mArrDataAD.get(mImgPointer).ad_img, shop_banner, imageLoaderOption, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						customHandler.removeCallbacks(updateTimerThread);
						
						if(!mPaused)
							customHandler.postDelayed(updateTimerThread, 3000);
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						customHandler.removeCallbacks(updateTimerThread);
						
						if(!mPaused)
							customHandler.postDelayed(updateTimerThread, 3000);				
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
			
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	private void clickAd(){
		
		// Captured before the async call, so a rotation during the request does not change which
		// ad is handled.
		final int clickPosition = mImgPointer;
		
		if(clickPosition >= 0 && mArrDataAD != null && clickPosition <= mArrDataAD.size()-1){
			getMyapp().clickAD(getBaseActivity(), mArrDataAD.get(clickPosition).ad_no, new VHCallBack<Boolean>() {
				
				@Override
				public void result(Boolean object) {
					
					// Acts only when the call reports true. Type 0 opens ad_url in a viewer, type
					// 1 opens S01111 with the notice number and title, and type 2 stores the town
					// as recent and opens that town's list; any other type does nothing.
					if(object){
						
						if(mArrDataAD.get(clickPosition).ad_type == 0){
							
							Intent i = new Intent(Intent.ACTION_VIEW);   
						    Uri u = Uri.parse(mArrDataAD.get(clickPosition).ad_url);   
						    i.setData(u);   
						    startActivity(i);
						    
						}else if(mArrDataAD.get(clickPosition).ad_type == 1){
							
							Intent intent = new Intent(getActivity(), S01111.class);
							intent.putExtra("boardNo",  String.valueOf(mArrDataAD.get(clickPosition).ad_notice));
							intent.putExtra("title", mArrDataAD.get(clickPosition).ad_title);
							startActivity(intent);
							
						}else if(mArrDataAD.get(clickPosition).ad_type == 2){
							
							RecentRegion.put(getBaseActivity(), mArrDataAD.get(clickPosition).ad_town);
							
							// A new instance of this screen for the ad's town, stacked on top of
							// this one.
							ShopList_ParentViewPagerFragment shopList = new ShopList_ParentViewPagerFragment();
							shopList.setTownSeq(mArrDataAD.get(clickPosition).ad_town);
							AddFragment(R.id.contentframe_s00010, shopList);
							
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
		// Cleared before fetching, so the load callbacks are allowed to requeue the banner.
		mPaused = false;
		getAdList();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back under the same key in onCreateView.
		outState.putInt("mCitySeq", mTownSeq);
	}

	@Override
	public void onPause() {
		super.onPause();
		mPaused = true;
		// Removes the queued run; a load still in progress sees mPaused and does not queue
		// another.
		customHandler.removeCallbacks(updateTimerThread);
	}
	
}
