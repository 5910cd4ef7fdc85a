/*
 * Pager adapter that shows one image per URI string. Each page is inflated when requested, its
 * image is loaded through the shared imageLoader, and a tap on the image reports the page position
 * to the VHCallBack. The page view itself is the key that isViewFromObject and destroyItem
 * receive.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;

import java.util.ArrayList;

public class S00113_AdapterPagergallery extends PagerAdapter implements ImageLoaderInterface {

    ArrayList<String> mArrDataGallery;
    Context mContext;
    VHCallBack mVHCallBack;
    private LayoutInflater mInflater;

    public S00113_AdapterPagergallery(Context context, ArrayList<String> arrData, VHCallBack vhCallBack) {
        this.mArrDataGallery = arrData;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mVHCallBack = vhCallBack;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return (mArrDataGallery == null)? 0 : mArrDataGallery.size();
    }

    @Override
    public boolean isViewFromObject(View pager, Object obj) {
        // Matches by identity, because instantiateItem returns the page view itself as the key.
        return pager == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View v = null;
        if (mArrDataGallery != null) {
            // For a position past the end of the list, nothing is inflated or added, and null is
            // returned.
            if (mArrDataGallery.size() > position) {
                v = mInflater.inflate(R.layout.s00113_imageviewer_pager, null);

                ImageView imageView = (ImageView) v.findViewById(R.id.viewGalleryPager_ImageView);
                imageLoader.displayImage(mArrDataGallery.get(position), imageView, imageLoaderOption, animationListener);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The final position is captured in the listener, so each page reports its
                        // own index.
                        if (mVHCallBack != null) {
                            mVHCallBack.result(position);
                        }

                    }
                });
                ((ViewPager) container).addView(v, 0);
            }
        }
        return v;
    }

    /**
     * Removes the view that instantiateItem added for this position.
     */
    @Override
    public void destroyItem(View pager, int position, Object view) {
        ((ViewPager) pager).removeView((View) view);
    }
}
