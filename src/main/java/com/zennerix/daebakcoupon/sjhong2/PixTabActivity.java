/*
 * Syncs an image pager with a thumbnail strip and a page indicator, and moves a profile header and
 * tab bar as a list scrolls. setPager gives the pager and the strip the same item list, so that
 * page scrolls and thumbnail taps each update the other two views. changeTabPosition turns the
 * list's scroll into header and tab-bar offsets and passes them to executeTranslate. That method
 * uses view translation on Honeycomb and later, and relayout with top margins before it. The
 * public view fields must be assigned before setPager or initTabPosition runs.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.adapter.AdapterThumbDetail;
import com.zennerix.daebakcoupon.item.ItemThumb;
import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;
import com.zennerix.daebakcoupon.util.WriteFileLog;
import com.zennerix.daebakcoupon.view.PagerIndicator;
import com.nineoldandroids.view.ViewHelper;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class PixTabActivity extends FragmentMain implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ImageLoaderInterface {
    public  View mListArea;
    public  View mPlaceHolder;
    public  View mTabArea;
    public  LinearLayout mProfileArea;

    public HListView hListView;
    public  PagerIndicator pagerIndicator;
    public      PagerContainer mPagerContainer;

    private ViewPager viewPager;
    private AdapterPagergallery adapter;
    private AdapterThumbDetail adapterThumbDetail;
    /**
     * Used before Honeycomb only: true while the tab bar is pinned at the top and the list is
     * drawn above the profile area.
     */
    private boolean mIsLockTranslate;
    VHCallBack vhCallBack;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Fires repeatedly while a page is dragged, with the index of the leftmost visible
            // page, so the thumbnail selection follows the drag.
            updateListView(position);
        }

        @Override
        public void onPageSelected(int i) {
            pagerIndicator.setCurrentIndex(i);

            // Keeps the selected thumbnail scrolled into view in the strip.
            hListView.smoothScrollToPosition(i);

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Sets the selected flag on item i, passes i to updateSelected, then redraws the strip.
     */
    private void updateListView(int i) {
        adapterThumbDetail.getItem(i).setIsSelected(true);
        adapterThumbDetail.updateSelected(i);
        adapterThumbDetail.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // If i differs from the current page, onPageSelected also fires; the direct calls
            // below also cover a tap on the thumbnail of the current page.
            viewPager.setCurrentItem(i, true);
            pagerIndicator.setCurrentIndex(i);
            updateListView(i);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The pager and the thumbnail strip share arrImg, so page i and thumbnail i are the same item.
     * Any exception, such as a null pager container or indicator, is logged and leaves the
     * gallery partly set up.
     */
    public void setPager(ArrayList<ItemThumb> arrImg, VHCallBack vhCallBack) {
        try {
            viewPager = mPagerContainer.getViewPager();
            viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.gallery_gap));
            adapter = new AdapterPagergallery(this, R.layout.s00113_imageviewer_pager, arrImg, vhCallBack);
            viewPager.setAdapter(adapter);

            // The indicator is given the adapter's page count.
            pagerIndicator.setData(adapter.getCount());

            // Replaces any page-change listener set before.
            viewPager.setOnPageChangeListener(onPageChangeListener);
            adapterThumbDetail = new AdapterThumbDetail(this, arrImg);
            hListView.setAdapter(adapterThumbDetail);
            hListView.setOnItemClickListener(onItemClickListener);
        } catch (Exception e) {
            WriteFileLog.writeException(e);
        }

    }

    public void initTabPosition() {
        // Posting waits until after layout, so getHeight returns the measured height; a 300 px
        // header puts the tab bar at y 300 with the header unmoved.
        mProfileArea.post(new Runnable() {
            public void run() {
                PixTabActivity.this.executeTranslate(0, 0, mProfileArea.getHeight());
            }
        });
    }

    @Override
    public void OnReceiveMsgFromActivity(int msgID, Object param1, Object param2) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * psY scrolls the profile area's content; pY and tY are the vertical positions of the profile
     * area and the tab bar.
     */
    @SuppressWarnings("deprecation")
    public void executeTranslate(int psY, int pY, int tY) {
        View lArea = mListArea;
        View pArea = mProfileArea;
        View tArea = mTabArea;
        ViewHelper.setScrollY(pArea, psY);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Without view translation, move the areas by layout and top margin instead
            if (mIsLockTranslate && tY > 0) {
                // When the tab bar moves down from the top, the lock is released and the z-order
                // restored: the tab bar on top, then the profile area, then the list.
                mIsLockTranslate = false;
                lArea.bringToFront();
                pArea.bringToFront();
                tArea.bringToFront();
            }
            // layout() moves the view at once, and the top margin keeps it there through the next
            // layout pass.
            if (!mIsLockTranslate) {
                int l = pArea.getLeft();
                int t = pY;
                int r = pArea.getRight();
                int b = t + pArea.getHeight();
                pArea.layout(l, t, r, b);
                FrameLayout.LayoutParams pAreaLayoutParams = (FrameLayout.LayoutParams) pArea.getLayoutParams();
                pAreaLayoutParams.topMargin = t;

                l = tArea.getLeft();
                t = tY;
                r = tArea.getRight();
                b = t + tArea.getHeight();
                tArea.layout(l, t, r, b);
                FrameLayout.LayoutParams tAreaLayoutParams = (FrameLayout.LayoutParams) tArea.getLayoutParams();
                tAreaLayoutParams.topMargin = t;
                // With the tab bar at the top and the header moved off, the list is brought above
                // the profile area and the tab bar above both, and the lock is set.
                if (tY == 0 && pY != 0) {
                    mIsLockTranslate = true;
                    pArea.bringToFront();
                    lArea.bringToFront();
                    tArea.bringToFront();
                }
            }
        } else {

            // Translation moves only where the views are drawn, with no relayout.
            ViewHelper.setTranslationY(pArea, pY);
            ViewHelper.setTranslationY(tArea, tY);

        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * With a 300 px header and a placeholder top of -120, tY is 180 and the header moves to -120;
     * at a top of -400, tY clamps to 0. Once item 0 has scrolled off, the header is moved up by
     * its bottom edge and the tab bar is pinned at 0. An index of -1 reads the placeholder's
     * scrollY instead of its top.
     */
    protected void changeTabPosition(int firstVisibleItem) {
        if (mPlaceHolder != null) {
            int top;
            if (firstVisibleItem == -1) {
                top = -mPlaceHolder.getScrollY();
            } else {
                top = mPlaceHolder.getTop();
            }
            int tY = Math.max(0, top + mProfileArea.getHeight());

            if (firstVisibleItem > 0) {
                top = 0 - mProfileArea.getBottom();
                tY = 0;
            }
            executeTranslate(0, top, tY);
        }
    }

    /**
     * Converts dip to pixels with the display density; 16 dip at density 2.0 gives 32 px.
     */
    public static float dipToPx(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onBackPressed() {
        // Any exception from finish is logged instead of thrown.
        try {
            this.finish();
        } catch (Exception e) {
            WriteFileLog.writeException(e);
        }
    }
}
