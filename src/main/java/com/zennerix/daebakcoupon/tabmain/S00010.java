/*
 * Runs a home-screen fragment that shows menu buttons, a region picker and a rotating ad banner,
 * and opens shop lists or other screens when these are tapped. Most taps push a new fragment into
 * contentframe_s00010 through AddFragment. The banner follows a loop: onResume calls getAdList, a
 * non-empty result is stored in mArrDataAD and updateTimerThread is posted, and each run shows the
 * next ad image. Once that image finishes loading or fails, the run reposts itself 3000 ms later
 * unless mPaused is set. onPause sets mPaused and removes the pending run, and clickAd acts on
 * whichever ad mImgPointer currently points to.
 */
package com.zennerix.daebakcoupon.tabmain;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.baehohan.S00018;
import com.zennerix.daebakcoupon.baehohan.S01111;
import com.zennerix.daebakcoupon.main.BaseFragment;
import com.zennerix.daebakcoupon.sjhong.CustomPopup4;
import com.zennerix.daebakcoupon.sjhong.CustomPopup4Listener;
import com.zennerix.daebakcoupon.sjhong.DataRegion;
import com.zennerix.daebakcoupon.sjhong.RecentRegion;
import com.zennerix.daebakcoupon.sjhong.RegionJsonParsor;
import com.zennerix.daebakcoupon.sjhong.S00011;
import com.zennerix.daebakcoupon.sjhong.ShopList_ParentViewPagerFragment;
import com.zennerix.daebakcoupon.sjhong2.VHCallBack;
import com.zennerix.daebakcoupon.sjhong3.DataAD;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;
import com.zennerix.daebakcoupon.util.WriteFileLog;
import com.zennerix.daebakcoupon.ysk.ShopBaseActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Locale;

public class S00010 extends BaseFragment implements View.OnClickListener, ImageLoaderInterface{

	/**
	 * Assigned in initialize, so getInstance returns null until a view has been inflated, and
	 * afterwards returns the instance that inflated most recently.
	 */
	static S00010 s00010;	
	ImageView homeBanner, homeFunBtn;	
	ImageView home_menu, home_menu_1, home_menu_2, home_menu_3, home_menu_4, home_menu_5, home_menu_6, home_menu_7, home_menu_8, home_menu_more;
	LinearLayout home_titleBox;
	ImageView home_titleText;
	
	private ArrayList<DataAD> mArrDataAD;
	/**
	 * Kept across onCreateView calls so that reattaching the fragment reuses the same hierarchy
	 * and listeners instead of inflating again.
	 */
	View view;
	/**
	 * A value of -1 means no ad has been shown yet. The runnable pre-increments it, so its first
	 * run shows index 0, and clickAd ignores taps while the value is still -1.
	 */
	private int mImgPointer = -1;
	public static S00010 getInstance(){
		return s00010;
	}
	
	/**
	 * Every message from the activity is ignored.
	 */
	@Override
	public void OnReceiveMsgFromActivity(int tag, Object item1, Object item2) {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try{	
			// The theme and window background are set on every call, including when the cached
			// view is reused.
			getBaseActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);   
			getBaseActivity().getWindow().setBackgroundDrawableResource(R.drawable.home_bg);
			
			// Only the first call inflates and wires the views. Later calls detach the cached view
			// from its old parent, because a view can have only one parent and the container would
			// otherwise refuse to add it.
			if (view == null) {
				view = inflater.inflate(R.layout.s00010, container, false);
				initialize();
			} else {
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) { parent.removeView(view); }
			}
				
		} catch (Exception e) { WriteFileLog.writeException(e); }
		
	return view;
	}
	private void initialize(){		
		s00010 = this;
		
		home_menu = (ImageView) view.findViewById(R.id.home_menu);
		
		home_titleBox = (LinearLayout) view.findViewById(R.id.home_titleBox);
		home_titleText = (ImageView) view.findViewById(R.id.home_titleText);
		homeFunBtn = (ImageView) view.findViewById(R.id.homeFunBtn);
		
		homeBanner = (ImageView) view.findViewById(R.id.homeBanner);		
		home_menu_1 = (ImageView) view.findViewById(R.id.home_menu_1);
		home_menu_2 = (ImageView) view.findViewById(R.id.home_menu_2);
		home_menu_3 = (ImageView) view.findViewById(R.id.home_menu_3);
		home_menu_4 = (ImageView) view.findViewById(R.id.home_menu_4);
		home_menu_5 = (ImageView) view.findViewById(R.id.home_menu_5);
		home_menu_6 = (ImageView) view.findViewById(R.id.home_menu_6);
		home_menu_7 = (ImageView) view.findViewById(R.id.home_menu_7);
		home_menu_8 = (ImageView) view.findViewById(R.id.home_menu_8);
		home_menu_more = (ImageView) view.findViewById(R.id.home_menu_more);
		
		// The title box opens the region popup. Picking a region stores its townSeq in
		// RecentRegion and opens a shop list for that town, and choosing the other option opens
		// S00011.
		home_titleBox.setOnClickListener(new View.OnClickListener() {			

			@Override
			public void onClick(View v) {
				CustomPopup4 dialog = new CustomPopup4(getBaseActivity());
				
				dialog.setCustomPopup4Listener(new CustomPopup4Listener() {
					
					@Override
					public void selectedRegion(DataRegion region) {
						try {
						// Any exception while recording the region or adding the fragment is
						// swallowed, so a failed selection does nothing visible.
						RecentRegion.put(getBaseActivity(), region.townSeq);
						ShopList_ParentViewPagerFragment shopList = new ShopList_ParentViewPagerFragment();
						shopList.setTownSeq(region.townSeq);
						AddFragment(R.id.contentframe_s00010, shopList);
						}catch (Exception e){}
					}
					
					@Override
					public void otherRegion() {
						AddFragment(R.id.contentframe_s00010, new S00011());				
					}
				});			
				
				dialog.show();
			}
		});
		
		homeBanner.setOnClickListener(this);
		home_menu_1.setOnClickListener(this);
		home_menu_2.setOnClickListener(this);
		home_menu_3.setOnClickListener(this);
		home_menu_4.setOnClickListener(this);
		home_menu_5.setOnClickListener(this);
		home_menu_6.setOnClickListener(this);
		home_menu_7.setOnClickListener(this);
		home_menu_8.setOnClickListener(this);
		home_menu_more.setOnClickListener(this);
		home_menu.setOnClickListener(this);
		homeFunBtn.setOnClickListener(this);
		
		// 체인점아님 버튼
		view.findViewById(R.id.shop).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ShopBaseActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Only an exact, case-insensitive match with the string of Locale.TRADITIONAL_CHINESE
		// ("zh_TW") gets the bun images. Every other locale, such as ko_KR or zh_CN, falls through
		// to the gan images.
		if(Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())){
			home_titleText.setImageResource(R.drawable.home_logo_bun);
		
			home_menu_1.setImageResource(R.drawable.button_home_bun_1);
			home_menu_2.setImageResource(R.drawable.button_home_bun_2);
			home_menu_3.setImageResource(R.drawable.button_home_bun_3);
			home_menu_4.setImageResource(R.drawable.button_home_bun_4);
			home_menu_5.setImageResource(R.drawable.button_home_bun_5);
			home_menu_6.setImageResource(R.drawable.button_home_bun_6);
			home_menu_7.setImageResource(R.drawable.button_home_bun_7);
			home_menu_8.setImageResource(R.drawable.button_home_bun_8);
			homeFunBtn.setImageResource(R.drawable.button_home_fun_bun);
			
		}else{
			home_titleText.setImageResource(R.drawable.home_logo_gan);
			
			home_menu_1.setImageResource(R.drawable.button_home_gan_1);
			home_menu_2.setImageResource(R.drawable.button_home_gan_2);
			home_menu_3.setImageResource(R.drawable.button_home_gan_3);
			home_menu_4.setImageResource(R.drawable.button_home_gan_4);
			home_menu_5.setImageResource(R.drawable.button_home_gan_5);
			home_menu_6.setImageResource(R.drawable.button_home_gan_6);
			home_menu_7.setImageResource(R.drawable.button_home_gan_7);
			home_menu_8.setImageResource(R.drawable.button_home_gan_8);
			homeFunBtn.setImageResource(R.drawable.button_home_fun_gan);
		}
	}
	
	/**
	 * Only a non-empty result replaces mArrDataAD. The pending run is removed before posting with
	 * no delay, so at most one rotation chain runs at a time. An empty result or an error leaves
	 * the old list in place and starts no timer.
	 */
	private void getAdList(){
		getMyapp().getADList(getBaseActivity(), 1, new VHCallBack<ArrayList<DataAD>>(){

			@Override
			public void result(ArrayList<DataAD> result) {
				if(result != null && result.size() > 0){
					mArrDataAD = result;
					customHandler.removeCallbacks(updateTimerThread);
					customHandler.postDelayed(updateTimerThread, 0);
				} 
			}

			@Override
			public void error() {
			}
		});;
	}
	
	/**
	 * The guards drop taps made before any ad is shown, before a list exists, or when the pointer
	 * lies past the end of the list. The index is copied into clickPosition so that the banner
	 * rotating while clickAD is pending does not change which ad the response acts on.
	 */
	private void clickAd(){
		if(mImgPointer < 0)return;
		if(mArrDataAD == null)return;
		if(mImgPointer > mArrDataAD.size()-1)return;
		final int clickPosition = mImgPointer;
		getMyapp().clickAD(getBaseActivity(),mArrDataAD.get(clickPosition).ad_no, new VHCallBack<Boolean>(){

			@Override
			public void result(Boolean result) {
				// Navigation happens only when clickAD reports true. Type 0 opens ad_url with
				// ACTION_VIEW, type 1 opens S01111 with the notice number passed as a string, and
				// type 2 records ad_town and opens its shop list. Any other type does nothing.
				if(result){
					if(mArrDataAD.get(clickPosition).ad_type == 0){
						//url Link
						Intent i = new Intent(Intent.ACTION_VIEW); 
						Uri u = Uri.parse(mArrDataAD.get(clickPosition).ad_url);        
						i.setData(u); 
						startActivity(i); 
					}else if(mArrDataAD.get(clickPosition).ad_type == 1){
						//notice link
						Intent intent = new Intent(getActivity(), S01111.class);
						intent.putExtra("boardNo", String.valueOf(mArrDataAD.get(clickPosition).ad_notice));
						intent.putExtra("title", mArrDataAD.get(clickPosition).ad_title);	
						startActivity(intent);	
					}else if(mArrDataAD.get(clickPosition).ad_type == 2){
						Log.e("S00010", "Click adtype =2");
						RecentRegion.put(getBaseActivity(), mArrDataAD.get(clickPosition).ad_town);
						
						ShopList_ParentViewPagerFragment shopList = new ShopList_ParentViewPagerFragment();
						shopList.setTownSeq(mArrDataAD.get(clickPosition).ad_town);
						AddFragment(R.id.contentframe_s00010, shopList);
					}
				} 
			}

			@Override
			public void error() {
			}
		});;
	}
	
	
	/**
	 * Created as a field, so it binds to the thread that constructs the fragment, normally the
	 * main thread, and the runnable then touches homeBanner on that thread.
	 */
	private Handler customHandler = new Handler();
	/**
	 * Needed because an image load can finish after onPause has removed callbacks. Without this
	 * check, the load listener would restart rotation while the fragment is paused.
	 */
	boolean mPaused = false;
	
	// 배너 이미지를 3초마다 다음 광고로 순환
	private Runnable updateTimerThread = new Runnable() {
		public void run() {
			try {
				// The pointer wraps to 0 past the last ad. With 3 ads it goes 0, 1, 2, 0. If a
				// shorter list arrives while the pointer is at 4 and the list has 2 ads, 5 > 1
				// resets it to 0. A null list throws here, and the catch ends the chain.
				if (++mImgPointer > mArrDataAD.size() - 1) mImgPointer = 0;
				
				imageLoader.displayImage(mArrDataAD.get(mImgPointer).ad_img,
						homeBanner, imageLoaderOption, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// The next run is scheduled only from these callbacks, so the 3-second gap
						// counts from the end of loading. A cancelled load schedules nothing, and
						// rotation then stays stopped until the next getAdList.
						customHandler.removeCallbacks(updateTimerThread);
						if(!mPaused)customHandler.postDelayed(updateTimerThread, 3000);
					}

					@Override
					public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
						customHandler.removeCallbacks(updateTimerThread);
						if(!mPaused)customHandler.postDelayed(updateTimerThread, 3000);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});	
			} catch (Exception e) { e.printStackTrace(); }
		}
	};

	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The menu button is shown only while logged in, and this is re-checked on every resume.
		home_menu.setVisibility(hasLogin() ? View.VISIBLE : View.GONE);
		mPaused = false;
		// Each resume fetches the ads again. mImgPointer is not reset, so rotation continues from
		// the next index.
		getAdList();
	}
	@Override
	public void onPause() {
		super.onPause();

		// The flag is set first, so that a load finishing after the removal below cannot repost
		// the runnable.
		mPaused = true;
		customHandler.removeCallbacks(updateTimerThread);
	}
		
	
	
	@Override
	public void onClick(View v) {
		// Buttons 1 to 8 map to region keys 1, 2, 3, 4, 7, 5, 8, 6. Each case stores its key in
		// RecentRegion, then looks up the same key in the region map to get the townSeq for the
		// shop list. A key missing from the map throws when townSeq is read.
		switch(v.getId()){
		case R.id.homeBanner:
			clickAd();
			break;
		case R.id.home_menu:
			AddFragment(R.id.contentframe_s00010, new S00014());
			break;
			
		case R.id.home_menu_1:
			RecentRegion.put(getBaseActivity(), 1);
			ShopList_ParentViewPagerFragment shopList = new ShopList_ParentViewPagerFragment();
			shopList.setTownSeq(RegionJsonParsor.getRegionHashMap(getBaseActivity()).get(1).townSeq);
			AddFragment(R.id.contentframe_s00010, shopList);			
			break;
		case R.id.home_menu_2:
			RecentRegion.put(getBaseActivity(), 2);
			ShopList_ParentViewPagerFragment shopList2 = new ShopList_ParentViewPagerFragment();
			shopList2.setTownSeq(RegionJsonParsor.getRegionHashMap(getBaseActivity()).get(2).townSeq);
			AddFragment(R.id.contentframe_s00010, shopList2);			
			break;
		case R.id.home_menu_3:
			RecentRegion.put(getBaseActivity(), 3);
			ShopList_ParentViewPagerFragment shopList3 = new ShopList_ParentViewPagerFragment();
			shopList3.setTownSeq(RegionJsonParsor.getRegionHashMap(getBaseActivity()).get(3).townSeq);
			AddFragment(R.id.contentframe_s00010, shopList3);			
			break;
		case R.id.home_menu_4:
			RecentRegion.put(getBaseActivity(), 4);
			ShopList_ParentViewPagerFragment shopList4 = new ShopList_ParentViewPagerFragment();
			shopList4.setTownSeq(RegionJsonParsor.getRegionHashMap(getBaseActivity()).get(4).townSeq);
			AddFragment(R.id.contentframe_s00010, shopList4);			
			break;
		case R.id.home_menu_5:
			// Button 5 uses key 7, and buttons 6 to 8 below use 5, 8 and 6, not their own numbers.
			RecentRegion.put(getBaseActivity(), 7);
			ShopList_ParentViewPagerFragment shopList5 = new ShopList_ParentViewPagerFragment();
			shopList5.setTownSeq(RegionJsonParsor.getRegionHashMap(getBaseActivity()).get(7).townSeq);
			AddFragment(R.id.contentframe_s00010, shopList5);			
			break;
		case R.id.home_menu_6:
			RecentRegion.put(getBaseActivity(), 5);
			ShopList_ParentViewPagerFragment shopList6 = new ShopList_ParentViewPagerFragment();
			shopList6.setTownSeq(RegionJsonParsor.getRegionHashMap(getBaseActivity()).get(5).townSeq);
			AddFragment(R.id.contentframe_s00010, shopList6);			
			break;
		case R.id.home_menu_7:
			RecentRegion.put(getBaseActivity(), 8);
			ShopList_ParentViewPagerFragment shopList7 = new ShopList_ParentViewPagerFragment();
			shopList7.setTownSeq(RegionJsonParsor.getRegionHashMap(getBaseActivity()).get(8).townSeq);
			AddFragment(R.id.contentframe_s00010, shopList7);			
			break;
		case R.id.home_menu_8:
			RecentRegion.put(getBaseActivity(), 6);
			ShopList_ParentViewPagerFragment shopList8 = new ShopList_ParentViewPagerFragment();
			shopList8.setTownSeq(RegionJsonParsor.getRegionHashMap(getBaseActivity()).get(6).townSeq);
			AddFragment(R.id.contentframe_s00010, shopList8);			
			break;
		case R.id.home_menu_more:
			AddFragment(R.id.contentframe_s00010, new S00011());
			break;
		
		case R.id.homeFunBtn:
			AddFragment(R.id.contentframe_s00010, new S00018());
			break;
		}
	}
	
	/**
	 * Left empty, so back presses routed to this fragment have no effect here.
	 */
	@Override
	public void Onback() {
	}
}
