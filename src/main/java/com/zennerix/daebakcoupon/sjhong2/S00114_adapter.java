/*
 * Fills each cell of the shop photo grid with one image, loaded by the inherited image loader from
 * the item's address with the shared options.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.adapter.AdapterThumbDetail;
import com.zennerix.daebakcoupon.item.ItemThumb;

import java.util.ArrayList;

/**
 * Grid cells of the shop photos; a missing list shows an empty grid.
 */
public class S00114_adapter extends AdapterThumbDetail {

	public S00114_adapter(Context context, ArrayList<ItemThumb> arrImg) {
		super(context, arrImg);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell keeps its inflated layout and only a new cell is inflated, but every
		// call reloads the image into the cell's ImageView.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.s00114_adapter, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.s00114_img);
		imageLoader.displayImage(getItem(position).getImg(), img, imageLoaderOption, null);
		return convertView;
	}
}
