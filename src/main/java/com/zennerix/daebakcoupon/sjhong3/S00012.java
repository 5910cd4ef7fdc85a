/*
 * Shows a shop ranking list and a keyword shop search with page-by-page loading in one fragment.
 * The ranking is fetched once, on the first onViewCreated, and stored behind a DataTitle row
 * carrying today's date. A search starts from the search icon or the keyboard's search action. It
 * goes through refreshList, which resets shared paging state, and then searchShopList, which asks
 * for one page at a time. onScroll requests the next page when the last row of the search list
 * shows and mLockListView is false. Tapping a row opens the shop detail screen. The adapter's
 * button callback toggles a search result's popular mark on the server and, on success, updates
 * the local counts.
 */
package com.zennerix.daebakcoupon.sjhong3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.main.BaseFragment;
import com.zennerix.daebakcoupon.sjhong.DataShop;
import com.zennerix.daebakcoupon.sjhong.ListListener;
import com.zennerix.daebakcoupon.sjhong.NetLoginUserValues;
import com.zennerix.daebakcoupon.sjhong.NetParsor;
import com.zennerix.daebakcoupon.sjhong.NetServerURL;
import com.zennerix.daebakcoupon.sjhong2.ShopDetail_ParentViewPagerActivity;
import com.zennerix.daebakcoupon.util.WriteFileLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Acts as the ListListener for all three S00012_Adapter instances it creates, and as the scroll
 * listener of the search list only.
 */
public class S00012 extends BaseFragment implements ListListener, AbsListView.OnScrollListener {
    View view;
    ListView mListView1;
    ListView mListView2;
    ImageView mHeader_back;

    ProgressBar mProgressBar;
    /**
     * One loading-footer view shared by both lists; it is inflated once in initialize and attached
     * through addFooterView only when a first page comes back full.
     */
    View mFooterView;

    private ImageView imgSearch;
    private EditText mSearch;

    /**
     * Mixed list: a DataTitle at index 0, then DataRanking rows. It survives view recreation, so
     * the ranking is not fetched again.
     */
    private ArrayList<Object> mArrRanking; //추천순위 리스트
    /**
     * DataShop rows for the current keyword; null means no page has arrived yet since the last
     * refreshList.
     */
    private ArrayList<Object> mArrSearch;

    private S00012_Adapter mRankingAdapter;
    private S00012_Adapter mSearchAdapter;

    /**
     * Reads the keyword at click time, so the text typed so far becomes the search term.
     */
    private View.OnClickListener onSearchListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mKeyWord = mSearch.getText().toString();
            refreshList();
        }
    };

    /**
     * While true, onScroll requests nothing. It starts true and is cleared only when a full page
     * arrives. It is set again right before each next-page request, so scrolling does not fire
     * another request while one is pending.
     */
    boolean mLockListView = true;
    /**
     * Number of the last requested page; searchShopList pre-increments it, so the first request
     * after refreshList sends 1.
     */
    private int mPage = 0;                 //검색 페이지
    private String mKeyWord = "";          //검색 키워드

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
            getBaseActivity().getWindow().setBackgroundDrawableResource(R.color.color_darkMint);
            // The inflated view is kept in a field and reused when the fragment's view is
            // recreated. A View can have only one parent, so the cached view is first detached
            // from its old container.
            if (view == null) {
                view = inflater.inflate(R.layout.s00012, container, false);
                initialize();
            } else {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        } catch (Exception e) {
            // On an exception the cached view is still returned, which is null if inflation itself
            // failed.
            WriteFileLog.writeException(e);
        }
        return view;
    }

    private void initialize() {
        mHeader_back = (ImageView) view.findViewById(R.id.header_back);

        mListView1 = (ListView) view.findViewById(R.id.listView1);
        mListView2 = (ListView) view.findViewById(R.id.listView2);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // Inflated with a null root, so the footer belongs to no list until addFooterView is
        // called.
        mFooterView = ((LayoutInflater) getBaseActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.templete_progress, null, false);

        imgSearch = (ImageView) view.findViewById(R.id.img_search);
        mSearch = (EditText) view.findViewById(R.id.search);

        mHeader_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the search hides only the views and clears the box; mArrSearch keeps its
                // rows until the next refreshList.
                mHeader_back.setVisibility(View.GONE);
                mListView2.setVisibility(View.GONE);

                mSearch.setText("");
            }
        });

        TextWatcher mTextWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        imgSearch.setOnClickListener(onSearchListener);
        mSearch.addTextChangedListener(mTextWatcher);

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a search. Returning false leaves the event
                // unconsumed, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
                    mKeyWord = mSearch.getText().toString();

                    refreshList();
                }

                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView1.setDivider(null);
        mListView1.setOnItemClickListener(mOnItemClickListener1);

        mListView2.setDivider(null);
        mListView2.setOnScrollListener(this);
        mListView2.setOnItemClickListener(mOnItemClickListener2);

        // A first creation fetches the ranking. When the fragment returns, the cached list is
        // bound to a fresh adapter without a network request.
        if (mArrRanking == null) {
            mProgressBar.setVisibility(View.GONE);
            getRankingList();

        } else {
            mProgressBar.setVisibility(View.GONE);
            mRankingAdapter = new S00012_Adapter(getBaseActivity(), mArrRanking, this);
            mListView1.setAdapter(mRankingAdapter);
        }
    }

    public void refreshList() {
        // Order matters here. Page 0 makes the next request send page 1. Nulling the list and
        // adapter makes the callback rebuild both and show the search views again. Relocking stops
        // scroll events from fetching page 2 before page 1 arrives.
        mPage = 0;

        // Does nothing before initialize has found the views.
        if (mListView2 != null) {
            mListView2.setAdapter(null);
            mArrSearch = null;
            mSearchAdapter = null;
            mListView2.removeFooterView(mFooterView);
            mLockListView = true;

            mProgressBar.setVisibility(View.GONE);
            searchShopList();
        }
    }

    private void getRankingList() {
        // getRankingList
        Log.e("", "=== 통신시작 ===");
        // The ranking request sends no parameters.
        ArrayList<NameValuePair> dataList = new ArrayList<>();

        Request request = new Request();
        request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/getRankingList.go", new Request.OnAfterParsedData() {
            @Override
            public void onResult(JSONObject jsonobj) {
                try {
                    ArrayList<DataRanking> arrData = NetParsor.getRankingList(getBaseActivity(), jsonobj.getJSONArray("data"));

                    if (arrData != null && arrData.size() > 0) {
                        // The title row is added only when the list is first created, which keeps
                        // it at index 0. Month and day are not zero-padded, so the fifth day of
                        // the third month ends in ".3.5".
                        if (mArrRanking == null) {

                            mArrRanking = new ArrayList<>();

                            Calendar cal = Calendar.getInstance();
                            int year = cal.get(Calendar.YEAR);
                            int month = cal.get(Calendar.MONTH) + 1;
                            int date = cal.get(Calendar.DATE);
                            String day = year + "." + month + "." + date;
                            mArrRanking.add(new DataTitle(getString(R.string.인기업체_순위), day));
                        }

                        for (DataRanking data : arrData) {
                            mArrRanking.add(data);
                        }

                        if (mRankingAdapter == null) {
                            mRankingAdapter = new S00012_Adapter(getBaseActivity(), mArrRanking, S00012.this);

                            mListView1.setAdapter(mRankingAdapter);
                        } else {
                            mRankingAdapter.notifyDataSetChanged();
                        }



                        if (arrData.size() < NetServerURL.maxPage) {
                            mListView1.removeFooterView(mFooterView);
                        } else {
                            if (mPage == 1) {
                                mListView1.addFooterView(mFooterView);
                            }
                            mLockListView = false;
                        }
                    } else {
                        mListView1.removeFooterView(mFooterView);
                    }
                } catch (Exception e) {
                    // Parse and view errors are only printed; the finally block hides the progress
                    // bar in every case.
                    e.printStackTrace();
                } finally {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void searchShopList() {
        Log.e("", "=== 통신시작 ===");
        ArrayList<NameValuePair> dataList = new ArrayList<>();

        // Sends language 2 when the default locale string matches zh_TW, ignoring case, and 1 for
        // every other locale.
        if (Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())) {
            dataList.add(new BasicNameValuePair("review_language", String.valueOf(2)));//언어설정 language검색
        } else {
            dataList.add(new BasicNameValuePair("review_language", String.valueOf(1)));//언어설정 language검색
        }
        dataList.add(new BasicNameValuePair("keyword", mKeyWord));
        // The increment happens before the request, so page 1 is sent after a reset and each
        // scroll-triggered call asks for the following page.
        dataList.add(new BasicNameValuePair("page", String.valueOf(++mPage)));

        Request request = new Request();
        request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/searchShopList.go", new Request.OnAfterParsedData() {
            @Override
            public void onResult(JSONObject jsonobj) {
                try {
                    ArrayList<DataShop> arrData = NetParsor.getShopList(jsonobj.getJSONArray("data"));

                    if (arrData != null && arrData.size() > 0) {
                        // Only a non-empty first page reveals the back button and result list; an
                        // empty result leaves them hidden.
                        if (mArrSearch == null) {
                            mArrSearch = new ArrayList<>();
                            mHeader_back.setVisibility(View.VISIBLE);
                            mListView2.setVisibility(View.VISIBLE);
                        }

                        for (DataShop data : arrData) {
                            mArrSearch.add(data);
                        }

                        if (mSearchAdapter == null) {
                            mSearchAdapter = new S00012_Adapter(getBaseActivity(), mArrSearch, S00012.this);

                            mListView2.setAdapter(mSearchAdapter);
                        } else {
                            mSearchAdapter.notifyDataSetChanged();
                        }



                        // A page shorter than NetServerURL.maxPage is taken as the last one. The
                        // footer is removed and the lock stays true, so onScroll stops asking for
                        // pages.
                        if (arrData.size() < NetServerURL.maxPage) {
                            mListView2.removeFooterView(mFooterView);
                        } else {
                            // The footer is attached once, on the first full page; later full
                            // pages keep the one already attached.
                            if (mPage == 1) {
                                mListView2.addFooterView(mFooterView);
                            }
                            // Unlocking lets the next scroll to the bottom request page mPage + 1.
                            mLockListView = false;
                        }
                    } else {
                        // An empty page ends paging the same way a short page does: no footer and
                        // no unlock.
                        mListView2.removeFooterView(mFooterView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onButtonClicked(int position) {
        // The position comes from the adapter and is used as an index into mArrSearch inside
        // setPopular.
        setPopular(position);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The title row at index 0 is ignored; every other row is cast to DataRanking.
            if (!(mArrRanking.get(position) instanceof DataTitle)) {
                DataRanking shop = (DataRanking) mArrRanking.get(position);
                Intent intent = new Intent(getActivity(), ShopDetail_ParentViewPagerActivity.class);
                // The detail activity receives the fixed type 5 and the shop number of the tapped
                // row.
                intent.putExtra("SHOP_TYPE", 5);
                intent.putExtra("SHOP_NO", shop.shop_no);
                startActivity(intent);
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The footer row sits at index mArrSearch.size(), one past the last data row.
            if (position >= mArrSearch.size()) return; // the loading footer
            DataShop shop = (DataShop) mArrSearch.get(position);
            Intent intent = new Intent(getActivity(), ShopDetail_ParentViewPagerActivity.class);
            intent.putExtra("SHOP_TYPE", 5);
            intent.putExtra("SHOP_NO", shop.shop_no);
            startActivity(intent);
        }
    };

    /**
     * True when the visible window reaches the end. For example, first 10, visible 5, total 15
     * gives 10 + 5 = 15, so true. The total includes the footer row.
     */
    private boolean isTheLastItem(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean result = false;

        if (totalItemCount == firstVisibleItem + visibleItemCount) {
            result = true;
        }

        return result;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pages load only when unlocked, when the list is not empty and when the bottom is in
        // view.
        if (!mLockListView) {
            if (totalItemCount != 0) {
                if (isTheLastItem(firstVisibleItem, visibleItemCount, totalItemCount)) {
                    // Locks before the request so further scroll callbacks during the call are
                    // ignored.
                    mLockListView = true;
                    searchShopList();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Sends the opposite of the shop's current mark. popular_no above 0 sends isPopular 0,
     * otherwise 1. Local fields change only after the server replies true.
     */
    private void setPopular(int position) {
        if (mArrSearch.get(position) instanceof DataShop) {
            final DataShop shop = (DataShop) mArrSearch.get(position);

            int isPopular;

            if (shop.popular_no > 0) {
                isPopular = 0;
            } else {
                isPopular = 1;
            }

            Log.e("", "=== 통신시작 ===");
            ArrayList<NameValuePair> dataList = new ArrayList<>();
            dataList.add(new BasicNameValuePair("shop_no", String.valueOf(shop.shop_no)));
            dataList.add(new BasicNameValuePair("isPopular", String.valueOf(isPopular)));
            dataList.add(new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no)));

            Request request = new Request();
            request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/setPopular.go", new Request.OnAfterParsedData() {
                @Override
                public void onResult(JSONObject jsonobj) {
                    Log.e("", "requestCompltedMatchList result = " + jsonobj);

                    try {
                        // Flips the mark and moves the count by one. For example, popular_no 0
                        // with shop_popular 7 sends 1, and on success becomes popular_no 1 with
                        // shop_popular 8.
                        if (jsonobj.getBoolean("result")) {
                            if (shop.popular_no == 0) {
                                shop.popular_no = 1;
                                shop.shop_popular++;
                            } else {
                                shop.popular_no = 0;
                                shop.shop_popular--;
                            }

                            // Redraws the search rows so the new mark and count show.
                            mSearchAdapter.notifyDataSetChanged();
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

    @Override
    public void OnReceiveMsgFromActivity(int MsgId, Object param1, Object param2) {

    }

    @Override
    public void Onback() {
        Log.e("", "back click");
    }
}
