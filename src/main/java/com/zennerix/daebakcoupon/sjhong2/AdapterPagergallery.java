/*
 * Feeds a ViewPager with one inflated page per ItemThumb, loading each item's image into the
 * page's ImageView through the image loader from ImageLoaderInterface. A tap on that image reports
 * the page position to the VHCallBack. Pages are added to the pager in instantiateItem and removed
 * in destroyItem. The page View itself is the key object, which isViewFromObject compares by
 * identity.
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
import com.zennerix.daebakcoupon.item.ItemThumb;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;

import java.util.ArrayList;

public class AdapterPagergallery extends PagerAdapter implements ImageLoaderInterface {

    ArrayList<ItemThumb> mArrDataGallery;
    
    Context mContext;
    
    int mLayoutR = 0;
	
	VHCallBack mVHCallBack;
	
	public AdapterPagergallery(Context context, int layoutR, ArrayList<ItemThumb> arrDataGallery, VHCallBack vhcallback) {
		
		mArrDataGallery = arrDataGallery;
		mContext = context;
		
		mLayoutR = layoutR;
		mInflater = LayoutInflater.from(mContext);
		
		mVHCallBack = vhcallback;
	}

	@Override
	public int getCount() {
		return (mArrDataGallery==null)?0:mArrDataGallery.size();
	}

	@Override
	public boolean isViewFromObject(View pager, Object obj) {
        return pager == obj;
	}
	
	private LayoutInflater mInflater;
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		
		View v = null;
		
		// A position past the end of the list adds nothing and returns null.
		if(mArrDataGallery!=null&&mArrDataGallery.size()>position) {
			
			// The page is inflated without a parent and attached explicitly by addView below.
			v = mInflater.inflate(mLayoutR, null);
			
			ImageView img = (ImageView) v
					.findViewById(R.id.viewGalleryPager_ImageView);
			imageLoader.displayImage(mArrDataGallery.get(position)
					.getImg(), img, imageLoaderOption,
					animationListener);
			

			// position is captured as final, so each page reports the index it was built for, or
			// does nothing when no callback is set.
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					if(mVHCallBack!=null) {
						mVHCallBack.result(position);
					}
					
				}
			});
			
			ViewPager viewPager = (ViewPager) container;
			viewPager.addView(v, 0);
			
		}
		
        return v;
	    
	}
 
	@Override
	public void destroyItem(View pager, int position, Object view) {
        ((ViewPager) pager).removeView((View) view);
	}
    
    
}
