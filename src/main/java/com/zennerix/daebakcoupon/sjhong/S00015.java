/*
 * Shows a paged, endlessly scrolling list of shops for one business type inside a parent
 * view-pager fragment, and lets a logged-in user toggle a shop's popular mark. The root view is
 * inflated once and reused when the fragment's view is recreated. onViewCreated adds a blank
 * header sized to the parent's banner and tabs, then either rebinds the cached list or starts a
 * fresh load through getBanner and getListData. Each response appends shops, shows or hides the
 * loading footer, and unlocks the next page only after a full page. onScroll asks for more when
 * the last row shows, and refreshList or a successful login restarts from page one.
 */
package com.zennerix.daebakcoupon.sjhong;

import android.app.Activity;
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
import com.zennerix.daebakcoupon.main.BaseActivity;
import com.zennerix.daebakcoupon.main.BaseFragment;
import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.sjhong2.ShopDetail_ParentViewPagerActivity;
import com.zennerix.daebakcoupon.util.WriteFileLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Acts as its own scroll listener and as the adapter's button and placeholder callback, so one
 * instance holds all list state.
 */
public class S00015 extends BaseFragment implements ListListener, AbsListView.OnScrollListener, PeaceHolderCallback {

    /**
     * Inflated in initialize but attached to the list only after the first page comes back full.
     */
    View mFooterView;
    ListView mListView;
    ProgressBar mProgressBar;

    /**
     * Cached root view, kept across onCreateView calls so the loaded rows survive a view rebuild.
     */
    View view;

    private S00015_Adapter mS00015_Adapter;
    /**
     * Backing list shared with the adapter by reference; null means nothing has been loaded yet,
     * and its identity marks which load a response belongs to.
     */
    private ArrayList<Object> mArrObject;
    /**
     * Created once and returned through getPeaceHolderView; it always sits at list position 0.
     */
    private View mPeaceHolderView;
    private LinearLayout linearLayout_notdata;

    public S00015() {
    }

    /**
     * Tab index from the parent; the value 4 switches getListData to the travel request and
     * parameters.
     */
    int mFragmentIdx = 0;
    private int mBusinessType = 0;
    int mTownSeq = 0;
    int mSortOrderType = SortOrder.orderHOT;
    /**
     * While true, scrolling cannot start a request; it starts true, becomes false only after a
     * full page, and is set true again before each scroll-triggered load.
     */
    boolean mLockListView = true;

    /**
     * getListData reads both values, so this must run before the first load; onSaveInstanceState
     * and onCreate carry them across recreation.
     */
    public void setBusinessType(int idxFragment, int businessType) {
        this.mFragmentIdx = idxFragment;
        this.mBusinessType = businessType;
    }

    public void setTownSeq(int townSeq) {
        mTownSeq = townSeq;
    }

    /**
     * Last page requested; getListData pre-increments it, so the first request after a reset sends
     * page 1.
     */
    private int mPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values that a re-created fragment would otherwise lose, since no setter
        // call follows a restore.
        if (savedInstanceState != null) setBusinessType(savedInstanceState.getInt("mFragmentIdx"), savedInstanceState.getInt("mBusinessType"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            if (view == null) {
                getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
                getBaseActivity().getWindow().setBackgroundDrawableResource(R.color.color_darkMint);
                view = inflater.inflate(R.layout.s00015, container, false);
                initialize();
            } else {
                // A reused view may still belong to the previous container, and returning a view
                // that has a parent makes the framework throw IllegalStateException.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        } catch (Exception e) {
            WriteFileLog.writeException(e);
        }
        return view;
    }

    private void initialize() {
        mListView = (ListView) view.findViewById(R.id.listView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        LayoutInflater inflater = (LayoutInflater) getBaseActivity().getSystemService(getBaseActivity().LAYOUT_INFLATER_SERVICE);
        mFooterView = inflater.inflate(R.layout.templete_progress, null, false);

        linearLayout_notdata = (LinearLayout) view.findViewById(R.id.linearLayout_notdata);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mPeaceHolderView == null) {
            Resources res = getResources();
            // The header height is the sum of the banner, tab, tab underline and line dimensions,
            // plus 3.5dp, so the first row starts below the parent's overlaid header.
            int height = res.getDimensionPixelSize(R.dimen.shopBanner_h) + res.getDimensionPixelSize(R.dimen.shop_tab_h) + res.getDimensionPixelSize(R.dimen.shop_tab_underline_h) + res.getDimensionPixelSize(R.dimen.line_h);

            mPeaceHolderView = new View(getBaseActivity());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (height + dipToPx(getBaseActivity(), 3.5f)));
            mPeaceHolderView.setLayoutParams(params);
            // Passing false makes the header unselectable; because it holds position 0, item
            // positions are one higher than list indexes.
            mListView.addHeaderView(mPeaceHolderView, null, false);
        }

        mListView.setDivider(null);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(mOnItemClickListener);


        // A null list means a first load; otherwise the rows kept from the earlier view are bound
        // to a new adapter without a request.
        if(mArrObject == null){
            mProgressBar.setVisibility(View.GONE);
            getBanner();

        }else{
            mProgressBar.setVisibility(View.GONE);
            mS00015_Adapter = new S00015_Adapter(getBaseActivity(), mArrObject, this);
            mListView.setAdapter(mS00015_Adapter);
        }
    }

    /**
     * Does nothing if the view has not been created yet, so mPage stays at 0 and the next
     * onViewCreated performs the load.
     */
    public void refreshList(){
        mPage = 0;
        Log.e("", "mListView:" + mListView);
        if(mListView != null){
            mListView.setAdapter(null);
            mArrObject = null;
            mS00015_Adapter = null;
            // Removing the footer here lets the page-1 response add it once again if the first
            // page is full.
            mListView.removeFooterView(mFooterView);
            mLockListView = true;
            mProgressBar.setVisibility(View.GONE);
            getBanner();
        }
    }

    /**
     * The new list instance makes any response still pending for the old list fail the identity
     * check in getListData.
     */
    private void getBanner() {
        mProgressBar.setVisibility(View.GONE);
        mArrObject = new ArrayList<>();

        mS00015_Adapter = new S00015_Adapter(getBaseActivity(), mArrObject, this);
        mListView.setAdapter(mS00015_Adapter);
        getListData();
    }

    /**
     * Sends the next page request with the parent's current sort order and town.
     */
    private void getListData() {
        Log.e("", "=== 통신시작 ===");

        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        String url = "";
        if (mFragmentIdx != 4) {//맛집/카페
            valuePairs.add(new BasicNameValuePair("order_type", String.valueOf(((ShopList_ParentViewPagerFragment) getParentFragment()).getSortOrder())));
            valuePairs.add(new BasicNameValuePair("shop_town", String.valueOf(((ShopList_ParentViewPagerFragment) getParentFragment()).getTownSeq())));
            valuePairs.add(new BasicNameValuePair("shop_type", String.valueOf(mBusinessType)));
            valuePairs.add(new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no)));
            valuePairs.add(new BasicNameValuePair("page", String.valueOf(++mPage)));
            url = "https://203.0.113.10/getShopList.go";
        } else {//여행
            valuePairs.add(new BasicNameValuePair("order_type", String.valueOf( ((ShopList_ParentViewPagerFragment) getParentFragment()).getSortOrder())));
            // For travel the parent's town seq is used as a key into the region map and the
            // matching city_seq is sent instead of the town.
            valuePairs.add(new BasicNameValuePair("shop_city", String.valueOf(RegionJsonParsor.getRegionHashMap(getBaseActivity()).get(((ShopList_ParentViewPagerFragment) getParentFragment()).getTownSeq()).city_seq)));
            valuePairs.add(new BasicNameValuePair("shop_type", String.valueOf(BusinessType.travel)));
            valuePairs.add(new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no)));
            valuePairs.add(new BasicNameValuePair("page", String.valueOf(++mPage)));
            url = "https://203.0.113.10/getTravelList.go";
        }

        // A response for a list that a refresh has replaced since is dropped.
        final ArrayList<Object> requestedList = mArrObject;
        Request request = new Request();
        request.requestHttp(getBaseActivity(), valuePairs, url, new Request.OnAfterParsedData() {

            @Override
            public void onResult(JSONObject jsonobj) {
                Log.e("jsonObject ", "response = " + jsonobj.toString());
                if (requestedList != mArrObject) return;

                try {

                    // Parses the response's data array into shops before any state changes, so a
                    // failed parse leaves the list as it was.
                    ArrayList<DataShop> arrListNewProduct = NetParsor.getShopList(jsonobj.getJSONArray("data"));
                    if (arrListNewProduct != null && arrListNewProduct.size() > 0) {

                        if (mArrObject == null) {
                            mArrObject = new ArrayList<Object>();
                        }

                        for (DataShop dataNewProduct : arrListNewProduct) {
                            mArrObject.add(dataNewProduct);
                        }

                        if (mS00015_Adapter == null) {
                            mS00015_Adapter = new S00015_Adapter(getBaseActivity(), mArrObject, S00015.this);
                            mListView.setAdapter(mS00015_Adapter);
                        } else {
                            mS00015_Adapter.notifyDataSetChanged();
                        }

                        // A page shorter than maxPage is the last one, so the footer goes and the
                        // lock stays set, ending scroll loading; only an exactly full page unlocks
                        // the next request.
                        if (arrListNewProduct.size() < NetServerURL.maxPage) {
                            mListView.removeFooterView(mFooterView);
                        } else {
                            // The footer is added only on page 1 because it stays attached for
                            // every later page until a short or empty page removes it.
                            if (mPage == 1) {
                                mListView.addFooterView(mFooterView);
                            }
                            mLockListView = false;
                        }

                    } else {
                        // An empty page ends paging the same way as a short one: footer removed
                        // and lock left set.
                        mListView.removeFooterView(mFooterView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mListView.removeFooterView(mFooterView);
                } finally {
                    mProgressBar.setVisibility(View.GONE);

                    // Runs after success, an empty page or a parse failure alike, so the
                    // empty-state panel always reflects the list size.
                    if (mArrObject.size() == 0) {
                        linearLayout_notdata.setVisibility(View.VISIBLE);

                    } else {
                        linearLayout_notdata.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void OnReceiveMsgFromActivity(int msgType, Object pValue1, Object pValue2) {
    }

    /**
     * Anonymous users are sent to login; a successful login comes back through onActivityResult,
     * which reloads the list.
     */
    @Override
    public void onButtonClicked(int position) {
        if(hasLogin()) {
            setPopular(position);
        }else {
            gotoLoginScreen();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode, data);

        // Only a login that returns RESULT_OK reloads; cancelling leaves the list untouched.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == BaseActivity.REQUEST_LOGIN)
                refreshList();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mFragmentIdx", mFragmentIdx);
        outState.putInt("mBusinessType", mBusinessType);
    }

    @Override
    public void Onback() {
    }

    /**
     * Example: first visible 12 plus 8 visible equals a total of 20, so the bottom row is on
     * screen and this returns true; the total includes the header and any footer.
     */
    private boolean isTheLastItem(final int pFirstVisibleItem, final int pVisibleItemCount, final int pTotalItemCount) {
        boolean loadMore = false;
        if (pTotalItemCount == (pFirstVisibleItem + pVisibleItemCount)) {
            loadMore = true;
        }

        return loadMore;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // The zero-count check stops a load from an empty list, where 0 plus 0 would match the
        // total.
        if (!mLockListView && (totalItemCount != 0) && isTheLastItem(firstVisibleItem, visibleItemCount, totalItemCount)) {
            mLockListView = true;
            getListData();
        }

        // Called on every scroll event, so the parent gets the first visible position (including
        // header position 0) to keep its tabs in step.
        ShopList_ParentViewPagerFragment f = (ShopList_ParentViewPagerFragment) getParentFragment();
        f.changeTabPosition(firstVisibleItem, mFragmentIdx);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        // Clicking a shop row opens its detail screen with the shop type and number.
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // position is offset by one for the placeholder header view
            if (position - 1 < mArrObject.size() && mArrObject.get(position - 1) instanceof DataShop) {
                DataShop dataShop = (DataShop) mArrObject.get(position - 1);

                Intent intent = new Intent(getActivity(), ShopDetail_ParentViewPagerActivity.class);
                intent.putExtra("SHOP_TYPE", dataShop.shop_type);
                intent.putExtra("SHOP_NO", dataShop.shop_no);
                startActivity(intent);

            }
        }
    };

    /**
     * Toggles the mark in the opposite direction of the current state: popular_no 0 sends
     * isPopular 1, anything above 0 sends 0.
     */
    private void setPopular(final int p_position) {
        if (mArrObject.get(p_position) instanceof DataShop) {
            final DataShop shopObj = (DataShop) mArrObject.get(p_position);


            final int isPopular;
            if (shopObj.popular_no > 0) {
                isPopular = 0;
            } else {
                isPopular = 1;
            }

            Log.e("", "=== 통신시작 ===");

            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("shop_no", String.valueOf(shopObj.shop_no)));
            valuePairs.add(new BasicNameValuePair("isPopular", String.valueOf(isPopular)));
            valuePairs.add(new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no)));

            Request request = new Request();
            request.requestHttp(getBaseActivity(), valuePairs, "https://203.0.113.10/setPopular.go", new Request.OnAfterParsedData() {

                @Override
                public void onResult(JSONObject jsonobj) {
                    Log.e("", "requestCompltedMatchList result = " + jsonobj);

                    // Local counts change only after the server answers true, so a failed request
                    // leaves the row as shown.
                    try {
                        if (jsonobj.getBoolean("result")) {
                            // Example: popular_no 0 and shop_popular 5 become popular_no 1 and
                            // shop_popular 6; the adapter then redraws the row.
                            if (shopObj.popular_no == 0) {
                                shopObj.popular_no = 1;
                                shopObj.shop_popular++;
                            } else {
                                shopObj.popular_no = 0;
                                shopObj.shop_popular--;
                            }
                            mS00015_Adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Converts with the display's density, so on a screen with density 2.0 the 3.5dp used for the
     * header gives 7 pixels.
     */
    public static float dipToPx(Context context, float dipValue) {
        return android.util.TypedValue.applyDimension(
                android.util.TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources()
                        .getDisplayMetrics());
    }

    /**
     * Gives the adapter callback the same header view that was added to the list.
     */
    @Override
    public View getPeaceHolderView() {
        return mPeaceHolderView;
    }

}
