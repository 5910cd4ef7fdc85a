package com.zennerix.daebakcoupon.sjhong2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.item.ItemThumb;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;

import java.util.ArrayList;

/**
 * Grid cells of the shop photos; a missing list shows an empty grid.
 */
public class S00114_adapter extends BaseAdapter implements ImageLoaderInterface {
	private ArrayList<ItemThumb> mArrImg;
	private LayoutInflater mInflater;

	public S00114_adapter(Context context, ArrayList<ItemThumb> arrImg) {
		mArrImg = arrImg;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mArrImg == null ? 0 : mArrImg.size();
	}

	@Override
	public ItemThumb getItem(int position) {
		return mArrImg.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.s00114_adapter, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.s00114_img);
		imageLoader.displayImage(getItem(position).getImg(), img, imageLoaderOption, null);
		return convertView;
	}
}
