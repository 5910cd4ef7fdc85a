/*
 * Adapter for shop photo thumbnails. Selection is stored in the ItemThumb objects themselves, so
 * updateSelected changes the shared list. updateSelected does not refresh the view itself; the
 * caller must notify the adapter afterwards.
 */
package com.zennerix.daebakcoupon.adapter;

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
 * Thumbnail strip of the shop photos; the selected photo is framed.
 */
public class AdapterThumbDetail extends BaseAdapter implements ImageLoaderInterface {
	private ArrayList<ItemThumb> mArrImg;
	private LayoutInflater mInflater;

	public AdapterThumbDetail(Context context, ArrayList<ItemThumb> arrImg) {
		mArrImg = arrImg;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a row.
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

	/**
	 * Leaves only the item at position selected.
	 */
	public void updateSelected(int position) {
		// For example, with three items and position 1, items 0 and 2 become unselected and item 1
		// selected. A position outside the list unselects every item.
		for (int i = 0; i < mArrImg.size(); i++) {
			mArrImg.get(i).setIsSelected(i == position);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_thumb_detail, parent, false);
		}
		ItemThumb item = getItem(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.thumb_img);
		// imageLoader and imageLoaderOption come from the ImageLoaderInterface this adapter
		// implements.
		imageLoader.displayImage(item.getImg(), img, imageLoaderOption, null);
		// The background is set on every bind, so a recycled row that was selected does not keep
		// its mint frame.
		convertView.setBackgroundResource(item.isSelected() ? R.color.color_mint : android.R.color.transparent);
		return convertView;
	}
}
