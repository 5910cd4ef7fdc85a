/*
 * List adapter that renders each city as a name followed by town labels built fresh on every
 * getView. The locale is checked for each row. Every town view gets its own click listener, which
 * forwards to the single IClickItemCity set on the adapter.
 */
package com.zennerix.daebakcoupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.item.ItemCity;
import com.zennerix.daebakcoupon.item.ItemTown;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One row per city with its towns below the city name; a tap on a town is reported through
 * IClickItemCity. Names are traditional Chinese on a zh_TW device, otherwise simplified.
 */
public class AdapterCity extends ArrayAdapter<ItemCity> {

	public interface IClickItemCity {
		void onClickItemCity(ItemTown itemTown);
	}

	private LayoutInflater mInflater;
	private IClickItemCity iClickItemCity;

	public AdapterCity(Context context, ArrayList<ItemCity> itemCities) {
		super(context, R.layout.adapter_city_row, itemCities);
		mInflater = LayoutInflater.from(context);
	}

	public void setiClickItemCityListener(IClickItemCity iClickItemCity) {
		this.iClickItemCity = iClickItemCity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so everything below is rewritten to keep a reused row from showing
		// its previous city.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_city_row, parent, false);
		}
		boolean taiwan = Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString());
		ItemCity itemCity = getItem(position);
		((TextView) convertView.findViewById(R.id.city_name))
				.setText(taiwan ? itemCity.getCityNameTaiwan() : itemCity.getCityNameChina());

		LinearLayout townList = (LinearLayout) convertView.findViewById(R.id.town_list);
		// A recycled row still holds the previous city's town views. Clearing them first stops
		// towns from piling up across rows.
		townList.removeAllViews();
		// A city with no towns leaves the town list empty and shows only the name.
		for (final ItemTown itemTown : itemCity.getItemTowns()) {
			TextView town = (TextView) mInflater.inflate(R.layout.adapter_city_town, townList, false);
			town.setText(taiwan ? itemTown.getTownNameTaiwan() : itemTown.getTownNameChina());
			town.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so setiClickItemCityListener must be
					// called before any town is tapped.
					iClickItemCity.onClickItemCity(itemTown);
				}
			});
			townList.addView(town);
		}
		return convertView;
	}
}
