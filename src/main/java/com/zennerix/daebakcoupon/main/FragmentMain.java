/*
 * Hosts a four-page ViewPager and keeps it in step with a RadioGroup of tab buttons, and sends
 * back presses and login results through the same tab logic. A tab click reaches
 * onTabChangeListener, which maps the checked button id to a page index through tabs and calls
 * fragmentReplaces. A swipe reaches onPageSelected, which calls the same method, and
 * fragmentReplace then moves the pager and checks the matching radio button. lastTabId and
 * currentTabId hold the previous and current tab, so a cancelled login can restore the earlier
 * tab. The static instance is set in onCreate and gives other code access to the running activity.
 */
package com.zennerix.daebakcoupon.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.brainyxlib.BrUtilManager;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.baehohan.S00112;
import com.zennerix.daebakcoupon.sjhong3.S00012;
import com.zennerix.daebakcoupon.tabmain.S00010;
import com.zennerix.daebakcoupon.tabmain.S00017;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class FragmentMain extends BaseActivity implements View.OnClickListener{
	/**
	 * Set in onCreate to the most recently created activity; it stays null until the first
	 * onCreate runs.
	 */
	public static FragmentMain instance=null;  

	/**
	 * Page index of the second tab, the only one that requires a login (see onTabChangeListener
	 * and onActivityResult).
	 */
	private static final int TAB_MY_WALLET = 1;
	/**
	 * Radio button ids in page order, so the array index of a checked id is its pager position;
	 * buttonTab2 maps to 1.
	 */
	static final int tabs[] = { R.id.buttonTab1, R.id.buttonTab2, R.id.buttonTab3, R.id.buttonTab4 };	
	private RadioButton rdbTabHome;
	private RadioButton rdbTabMyWallet;
	
	private IWXAPI api;
	
	private RadioGroup tabGroups;
	
	/**
	 * Both ids start at buttonTab1 in initialize; onActivityResult uses lastTabId to undo a tab
	 * change when login is cancelled.
	 */
	private int lastTabId = 0;
	private int currentTabId = 0;
	
	public SparseArray<View> views = new SparseArray<View>();
	GestureDetector gd = new GestureDetector(new GestureDetector.SimpleOnGestureListener());

	public static FragmentMain getInstance() {
		return instance;
	}
	
	/**
	 * Becomes true on the first onStop, and nothing in this class sets it back to false.
	 */
	public boolean onStop = false;
	protected void onStop() {
		super.onStop();
		onStop = true;
	}
	
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Back first removes the topmost fragment that is not one of the four tab pages, and shows the
	 * exit toast only when no such fragment remains; an exception from either path is caught here
	 * and does not propagate.
	 */
	@Override
	public void onBackPressed() {
		try {
			if( hasNonTabFragment() ) {
				RemoveFragment(getVisibleFragment());
			}
			else { 
				BrUtilManager.getInstance().ShowExitToast(FragmentMain.this);
			}
		} 
		catch(Exception e) { } 
	}

	/**
	 * Walks the fragment manager's list from the top down and returns true at the first non-null
	 * fragment whose class name contains none of the four tab page names; null entries and tab
	 * pages are skipped, and a null or empty list gives false. For example, a list of S00010,
	 * S00017 and then any other fragment class returns true on that last entry.
	 */
	private boolean hasNonTabFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		List<Fragment> fragList = fragmentManager.getFragments();
		if( fragList != null ) {
			for (int i = fragList.size()-1; i >= 0; i--) {
				if (fragList.get(i) != null) {
					String pageName = fragList.get(i).getClass().getName();
					if(pageName.contains("S00010") ) { continue; }
					else if( pageName.contains("S00017") ) { continue; }
					else if( pageName.contains("S00012") ) { continue; }
					else if( pageName.contains("S00112") ) { continue; }
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the last non-null entry in the fragment manager's list, which may itself be a tab
	 * page, or null if no non-null entry is found.
	 */
	private Fragment getVisibleFragment(){
		FragmentManager fragmentManager = getSupportFragmentManager();
		if( fragmentManager != null ) {
			List<Fragment> fragmentList = fragmentManager.getFragments();
			for(int i = fragmentList.size() - 1; i >= 0; i--) {
				Fragment fragment = fragmentList.get(i);
				if( fragment != null ) {
					return fragment;
				}
			}
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);
		// Publishes this activity through getInstance before the pager and tabs are built.
		instance = this;
		initialize();
		
		regWeChat();
	}
	
	/**
	 * Creates the IWXAPI client for this activity, keeps it in api, and registers the app id with
	 * it.
	 */
	private void regWeChat() {
		api = WXAPIFactory.createWXAPI(FragmentMain.this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	public void onClick(View v)
	{
		
	}
	
	public void initialize() {
				
		// The adapter uses the activity's support fragment manager, so pager pages sit in the same
		// list as fragments added by addFragmentReplace; this is why hasNonTabFragment has to skip
		// the tab page classes.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// PagerAdapter에 Fragment(페이지)를 캐시해서 보유할 수 있는 양을 설정한다. 이 값을 넘어서는 페이지를 요청하면 ViewPager는 전에 만들어둔 페이지를 destroy 하고 새로운 페이지를 다시 생성한다.
		// 4개의 탭을 모두 등록한다. (4 개의 Fragment를 사용)
		mViewPager.setOffscreenPageLimit(3);
		
		rdbTabHome = (RadioButton) findViewById(R.id.buttonTab1);
		
		tabGroups = (RadioGroup) findViewById(R.id.tab_groups);
		tabGroups.setOnCheckedChangeListener(onTabChangeListener);
		tabGroups.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show(); 
			}
		});

		// Runs after every tap on the home button, including a tap on an already-checked button,
		// which fires no checked-change event; if a non-tab fragment is on top, it is removed.
		rdbTabHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(rdbTabHome.isChecked()){
					if(hasNonTabFragment()){
						RemoveFragment(getVisibleFragment());
					}
				}
			}
		});

		// ViewPager의 onPageChangeListener 등록한다. View Pager의 OnPageChangeListener는 Swipe 할 때 발생. RadioGroup의 onCheckedChangeListener는 push button 발생시 발생한다.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			public void onPageSelected(int position) {
				fragmentReplaces(position);
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){ }
			public void onPageScrollStateChanged(int state) {}
		});

		// Both ids start on the home tab, which matches the pager's first page.
		lastTabId = R.id.buttonTab1;
		currentTabId = R.id.buttonTab1;
	}

	/**
	 * Maps the newly checked button id to its page index. The wallet index 1 opens the login
	 * screen when hasLogin() is false, and otherwise switches pages like any other tab. An id not
	 * in tabs leaves curIdx at -1 and changes no page, although lastTabId and currentTabId are
	 * still updated.
	 */
	private RadioGroup.OnCheckedChangeListener onTabChangeListener = new RadioGroup.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
		int curIdx = -1;
		
		// Saved before it is overwritten, so a cancelled login can return to the tab that was
		// checked before this one.
		lastTabId = currentTabId;
		currentTabId = checkedId;
		
		for(int i=0; i<tabs.length; i++){
			if(tabs[i] == checkedId) {
				curIdx = i;
				break;
			}
		}

		// 로그인 상태가 아닐 경우 별다른 화면 이동 없이 로그인 화면으로 이동.
		if( curIdx == TAB_MY_WALLET ){
			if(!hasLogin())
				gotoLoginScreen();
			else if( curIdx > -1 )
				fragmentReplaces(curIdx);
		}
		else if( curIdx > -1 )
			fragmentReplaces(curIdx);
		}
	};

	// 가장 마지막에 보여지는 tab의 fragment index
    int mCurrentFragmentIndex;

    /**
     * Both are created and wired together in initialize; getFragmentS00010 and getFragmentS00017
     * read from both.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    
    @Override
    public void OnReceiveMsgFromActivity( int cmd, Object arg1, Object arg2 ) {
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login shows the wallet page directly, because the tab click that started
        // the login did not switch pages.
        if( resultCode ==  RESULT_OK) {
            switch(requestCode) {
                case REQUEST_LOGIN:
                	fragmentReplaces(TAB_MY_WALLET);
                    break;
                default:
                    break;
            }
        }
        else if( requestCode == REQUEST_LOGIN ) {
        	// 로그인이 취소되면 이전 탭을 리스너 없이 다시 선택한다.
        	tabGroups.setOnCheckedChangeListener(null);
    		// The listener is detached around check() so that restoring the old tab does not
    		// re-run the tab logic, and currentTabId is set by hand because the listener is not
    		// there to do it. For example, if home was checked and the wallet login was cancelled,
    		// lastTabId is buttonTab1, the group re-checks it and the pager moves to position 0.
    		currentTabId = lastTabId;
    		tabGroups.check(lastTabId);
    		// The pager position is the button's index among the group's children, so the buttons
    		// must be the group's only children and must be in tab order; fragmentReplace relies
    		// on the same order through getChildAt.
    		mViewPager.setCurrentItem(tabGroups.indexOfChild(findViewById(lastTabId)));
    		tabGroups.setOnCheckedChangeListener(onTabChangeListener);
    		
        }
        
    }
    
    /**
     * Shared entry point for tab clicks, swipes and login results; it only forwards to
     * fragmentReplace.
     */
    public void fragmentReplaces(int reqNewFragmentIndex) {
        fragmentReplace(reqNewFragmentIndex);
    }

    /**
     * Empties the back stack, then replaces whatever is in layoutId with baseFragment under tag.
     * The transaction is not added to the back stack, and commit() runs it asynchronously.
     */
    public void addFragmentReplace(int layoutId, BaseFragment baseFragment, String tag) {
        clearBackStack();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(layoutId, baseFragment, tag);
        ft.commit();
    }

    @Override
    public void clearBackStack() {
    	// A null name combined with POP_BACK_STACK_INCLUSIVE pops every back stack entry at once.
    	getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Calls removeAllFragment first, then moves the pager and checks the matching radio button
     * unless the requested page is already current; home is always applied again. setCurrentItem
     * fires onPageSelected and setChecked fires onTabChangeListener, and both of these re-enter
     * this method. Because mCurrentFragmentIndex is updated first, a request for 2 from page 0
     * stores 2 before the nested calls arrive, so those calls move nothing.
     */
    public void fragmentReplace(int reqNewFragmentIndex) {
		removeAllFragment();
    	if( reqNewFragmentIndex == SectionsPagerAdapter.NAV_HOME || mCurrentFragmentIndex != reqNewFragmentIndex ) {
    		mCurrentFragmentIndex = reqNewFragmentIndex;
    		// -------------------------------------------------------------------------------------
    		// 현재 ViewPager가 표시하고자 하는 Fragment Index를 설정하게 되면 해당하는 Fragment가 화면에 표시됨
            mViewPager.setCurrentItem(mCurrentFragmentIndex);
            ((RadioButton) tabGroups.getChildAt(mCurrentFragmentIndex)).setChecked(true);
    	}
    }

    /**
     * Maps a page index to a new tab fragment in the same way as the adapter's getItem; any index
     * outside 0 to 3 gives null.
     */
    private BaseFragment getFragment(int reqNewFragmentIndex) {
    	BaseFragment baseFragment = null;
		
		switch(reqNewFragmentIndex) {
		case 0:
        	baseFragment = new S00010();
			break;
		case 1:
        	baseFragment = new S00017();
			break;  
		case 2:
			baseFragment = new S00012();
			break;
		case 3:
			baseFragment = new S00112();
			break;
		}
		return baseFragment;
	}

    /**
	 * A {@link android.support.v4.app.FragmentStatePagerAdapter} that returns a fragment corresponding to one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
	    Context mContext;
	    SparseArray<View> views = new SparseArray<View>();
	    
	    /**
	     * Page indices, which are also the positions of the matching buttons in tabs and in the
	     * radio group.
	     */
	    public static final int NAV_HOME = 0;
	    public static final int NAV_WALLET = 1;
	    public static final int NAV_SEARCH = 2;
	    public static final int NAV_NOTIFICATION = 3;
	    
        public SectionsPagerAdapter(FragmentManager fm) {
            super( fm);
        }
        
        /**
         * Returning POSITION_NONE makes the pager treat every page as changed on
         * notifyDataSetChanged, so each page is rebuilt through getItem.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        
        @Override
		public Fragment getItem( int i) {
    		BaseFragment baseFragment = null;

    		// -------------------------------------------------------------------------------------
    		// getItem()에서는 해당하는 Index의 Fragment 객체를 생성해서 돌려 줌
    		switch(i) {
    		case NAV_HOME:
    			baseFragment = new S00010();
    			break;
    		case NAV_WALLET:
    			baseFragment = new S00017();
    			break;  
    		case NAV_SEARCH:
    			baseFragment = new S00012();
    			break;
    			
    		case NAV_NOTIFICATION:
    			baseFragment = new S00112();
    			break;
    		}
    		
    		return baseFragment;
        }

        @Override
        public int getCount() {
            // 페이지 수 
            return NAV_NOTIFICATION + 1;
        }
    }
	
	/**
	 * Joins the view id and index into a tag; viewId 5 and index 1 give android:switcher:5:1.
	 */
	private static String makeFragmentName(int viewId, long index) {
		return "android:switcher:" + viewId + ":" + index;
	}
	
	/**
	 * instantiateItem returns the fragment the adapter already holds for that position, or creates
	 * one through getItem, so the cast matches the class that getItem builds for NAV_HOME.
	 */
	public S00010 getFragmentS00010() {
		return (S00010)mSectionsPagerAdapter.instantiateItem(mViewPager, SectionsPagerAdapter.NAV_HOME);
	}
	
	public S00017 getFragmentS00017() {
		return (S00017)mSectionsPagerAdapter.instantiateItem(mViewPager, SectionsPagerAdapter.NAV_WALLET);
	}
}
