/*
 * Shows the user's downloaded coupons in a paged list, and lets each coupon be used or deleted on
 * the server. getDataList sends the down_no of the last coupon it has as a cursor, appends each
 * returned page to mArrMyCoupon, and decides from the page size whether more pages exist. onScroll
 * asks for the next page when the last row comes into view. mLockListView sits between the two: it
 * stays set from the start of a request until a full page arrives, so scrolling cannot start a
 * second request.
 */
package com.zennerix.daebakcoupon.sjhong3;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.main.BaseFragment;
import com.zennerix.daebakcoupon.sjhong.NetLoginUserValues;
import com.zennerix.daebakcoupon.sjhong.NetParsor;
import com.zennerix.daebakcoupon.sjhong.NetServerURL;
import com.zennerix.daebakcoupon.util.WriteFileLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class S00119 extends BaseFragment implements CouponListener, AbsListView.OnScrollListener {
    View view;
    /**
     * Starts locked so scrolling requests nothing until the first response shows more data exists.
     */
    boolean mLockListView = true;
    private ArrayList<DataCoupon> mArrMyCoupon;
    private S00119_Adapter mS00119_Adapter;
    ListView mListView;
    ProgressBar mProgressBar;
    /**
     * Paging cursor holding the down_no of the last coupon appended, or 0 for the first page.
     */
    private int mLast_down_no = 0;
    private String mKeyWord = "";
    private static final String TAG = "S00119";

    View mFooterView;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
            getBaseActivity().getWindow().setBackgroundDrawableResource(R.color.color_darkMint);
            // The inflated view is kept in a field. A view can have only one parent, so a kept
            // view is detached from its old container before it is returned again.
            if (view == null) {
                view = inflater.inflate(R.layout.s00119, container, false);
                initialize();
            } else {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view); // 기존의 View를 제거
                }
            }
        } catch (Exception e) {
            WriteFileLog.writeException(e);
        }

        return view;
    }

    private void initialize(){
        view.findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoveFragment(S00119.this);
            }
        });
        mListView = (ListView) view.findViewById(R.id.listView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Inflated once without a parent. It is only added under the list while a full page says
        // more data may follow.
        mFooterView =  ((LayoutInflater)getBaseActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.templete_progress, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView.setDivider(null);
        mListView.setOnScrollListener(this);

        // With no kept data the first page is requested. With kept data a new adapter is set over
        // the existing list, and no request is made.
        if (mArrMyCoupon == null) {
            mProgressBar.setVisibility(View.GONE);
            getDataList();
        } else {
            mProgressBar.setVisibility(View.GONE);
            mS00119_Adapter = new S00119_Adapter(getBaseActivity(), mArrMyCoupon, this);
            mListView.setAdapter(mS00119_Adapter);
        }
    }

    /**
     * Starts paging again from the first page. The cursor goes back to 0, the list and adapter are
     * dropped so the response builds new ones, and scrolling is locked until that response
     * arrives. Does nothing before the view exists, while mListView is still null.
     */
    public void refreshList() {
        mLast_down_no = 0;
        if (mListView != null) {
            mListView.setAdapter(null);
            mArrMyCoupon = null;
            mS00119_Adapter = null;
            mListView.removeFooterView(mFooterView);
            mLockListView = true;
            mProgressBar.setVisibility(View.GONE);
            getDataList();
        }
    }

    private void getDataList() {
        Log.e("", "=== 통신시작 ===");
        List<NameValuePair> dataList = new ArrayList<NameValuePair>();
        dataList.add(new BasicNameValuePair("user_no", Common.userNo));
        dataList.add(new BasicNameValuePair("last_down_no", String.valueOf(mLast_down_no)));
        Request request = new Request();
        request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/getMyCouponList.go", new Request.OnAfterParsedData() {
            @Override
            public void onResult(JSONObject jsonobj) {
                try {
                    ArrayList<DataCoupon> arrData = NetParsor.getMyCouponList(jsonobj.getJSONArray("data"));
                    if (arrData != null && arrData.size() > 0) {

                        if (mArrMyCoupon == null) {
                            mArrMyCoupon = new ArrayList<>();
                        }
                        for (DataCoupon data : arrData) {
                            mArrMyCoupon.add(data);
                            // After the loop the cursor holds the last entry's down_no, so the
                            // next request continues after it.
                            mLast_down_no = data.down_no;
                        }

                        // The first page creates the adapter. Later pages only notify it, because
                        // the adapter holds this same list.
                        if (mS00119_Adapter == null) {
                            mS00119_Adapter = new S00119_Adapter(getBaseActivity(), mArrMyCoupon, S00119.this);
                            mListView.setAdapter(mS00119_Adapter);
                        } else {
                            mS00119_Adapter.notifyDataSetChanged();
                        }

                        // A page smaller than NetServerURL.maxPage is treated as the last one: the
                        // footer is removed and the lock stays set. For example, with a page size
                        // of 10, a page of 10 adds the footer once and unlocks scrolling, while a
                        // page of 7 ends paging.
                        if (arrData.size() < NetServerURL.maxPage) {
                            mListView.removeFooterView(mFooterView);
                        } else { // 다음 데이터 받을 수 있음
                            if (mListView.getFooterViewsCount() == 0) {
                                mListView.addFooterView(mFooterView);
                            }
                            mLockListView = false;
                        }
                    } else {
                        mListView.removeFooterView(mFooterView);
                    }
                } catch (Exception e) {
                    // A parse failure is only printed. The lock stays set, so paging stops until
                    // refreshList runs.
                    e.printStackTrace();
                } finally {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * True when the last visible row is the adapter's final row, and totalItemCount includes the
     * footer. For example, first 15 plus visible 5 against a total of 20 is true; against a total
     * of 21 it is false.
     */
    private boolean isTheLastItem(final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        boolean ret = false;
        final int lastItem = firstVisibleItem + visibleItemCount;
        if (totalItemCount == lastItem) {
            ret = true;
        }
        return ret;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A zero total is skipped so an empty list, where 0 + 0 equals 0, does not count as
        // scrolled to the end.
        if (!mLockListView && totalItemCount != 0) {
            if (isTheLastItem(firstVisibleItem, visibleItemCount, totalItemCount)) {
                // Locks before requesting because onScroll fires repeatedly while the end stays in
                // view. Without the lock, each call would send another request for the same page.
                mLockListView = true;
                getDataList();
            }
        }
    }

    @Override
    public void OnReceiveMsgFromActivity(int id, Object param1, Object param2) {

    }

    @Override
    public void Onback() {
        Log.e("", "back click");
    }

    /**
     * Only a positive down_no is sent, with the user number from NetLoginUserValues. On a true
     * result the coupon's down_use becomes Y and the list redraws; any other result leaves it as
     * it was.
     */
    @Override
    public void use(final int position) {
        int down_no = mArrMyCoupon.get(position).down_no;
        Log.e("", "down_no:" + down_no);
        if (down_no > 0) {
            Log.e("", "=== 통신시작 ===");
            List<NameValuePair> dataList = new ArrayList<NameValuePair>();
            dataList.add(new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no)));
            dataList.add(new BasicNameValuePair("down_no", String.valueOf(down_no)));
            Request request = new Request();
            request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/useCoupon.go", new Request.OnAfterParsedData() {
                @Override
                public void onResult(JSONObject jsonobj) {
                    Log.e("", "requestCompltedMatchList result = " + jsonobj);
                    try {
                        if (jsonobj.getBoolean("result")) {
                            mArrMyCoupon.get(position).down_use = "Y";
                            mS00119_Adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * On a true result, the entry at the position captured when delete was called is removed and
     * the list redraws.
     */
    @Override
    public void delete(final int position) {
        int down_no = mArrMyCoupon.get(position).down_no;
        Log.e("", "down_no:" + down_no);
        if (down_no > 0) {
            Log.e("", "=== 통신시작 ===");
            List<NameValuePair> dataList = new ArrayList<NameValuePair>();
            dataList.add(new BasicNameValuePair("user_no", String.valueOf(NetLoginUserValues.user_no)));
            dataList.add(new BasicNameValuePair("down_no", String.valueOf(down_no)));
            Request request = new Request();
            Log.e(TAG, "https://203.0.113.10/deleteDown.go" + dataList);
            request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/deleteDown.go", new Request.OnAfterParsedData() {
                @Override
                public void onResult(JSONObject jsonobj) {
                    Log.e("", "requestCompltedMatchList result = " + jsonobj);
                    try {
                        if (jsonobj.getBoolean("result")) {
                            mArrMyCoupon.remove(position);
                            mS00119_Adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
