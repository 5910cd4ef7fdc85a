/*
 * Pages through the images passed from S00114, opening on the image at the POSITION extra. Tapping
 * an image goes through vhCallBack, which shows a toast with the image's index. Any exception
 * while building the pager is swallowed, which leaves an empty screen with only the back control.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.item.ItemThumb;
import com.zennerix.daebakcoupon.main.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class S00114_ImageViewer extends BaseActivity {

    public final String TAG = "S00114_ImageViewer";
    public static final String POSITION = "POSITION";
    private PagerContainer mPagerContainer;
    private ArrayList<ItemThumb> mArrImg;

    @Override
    public void OnReceiveMsgFromActivity(int msgID, Object param1, Object param2) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.s00114_imageviewer);
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                S00114_ImageViewer.this.finish();
            }
        });
        mPagerContainer = (PagerContainer) findViewById(R.id.PagerContainer);
        try {
            Intent intent = getIntent();
            Serializable list = intent.getSerializableExtra(S00114.IMGLIST);
            mArrImg = (ArrayList) list;
            // With no POSITION extra, the viewer opens on the first image.
            int position = intent.getIntExtra(POSITION, 0);
            // A missing or empty list leaves the pager with no adapter.
            if (mArrImg != null && mArrImg.size() > 0) {
                ViewPager viewPager = mPagerContainer.getViewPager();
                viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.gallery_gap));
                AdapterPagergallery adapter = new AdapterPagergallery(this, R.layout.s00114_imageviewer_pager, mArrImg, vhCallBack);
                viewPager.setAdapter(adapter);
                // Runs after setAdapter so the position applies to filled pages; ViewPager clamps
                // it, so position 7 with 5 images opens page 4.
                viewPager.setCurrentItem(position);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Receives the tapped page index from the adapter; tapping the third image shows
     * "imagePosition:2".
     */
    VHCallBack vhCallBack = new VHCallBack<Integer>() {
        @Override
        public void result(Integer imagePosition) {
            try {
                Toast.makeText(S00114_ImageViewer.this, "imagePosition:"+imagePosition, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void error() {
        }
    };
}
