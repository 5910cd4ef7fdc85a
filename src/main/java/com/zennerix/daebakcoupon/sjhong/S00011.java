/*
 * Fetches a city and town list over HTTP, groups the flat response rows into ItemCity entries that
 * each hold their ItemTown list, and shows them through AdapterCity in a ListView. Tapping a town
 * records it with RecentRegion.put and opens a ShopList_ParentViewPagerFragment for that town. The
 * header back button removes this fragment. While shown, the fragment sets a dark mint window
 * background, which Onback resets to transparent.
 */
package com.zennerix.daebakcoupon.sjhong;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.adapter.AdapterCity;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.item.ItemCity;
import com.zennerix.daebakcoupon.item.ItemTown;
import com.zennerix.daebakcoupon.main.BaseFragment;
import com.zennerix.daebakcoupon.util.WriteFileLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class S00011 extends BaseFragment implements View.OnClickListener {

	/**
	 * Inflated once and kept across onCreateView calls, so the list and its loaded data survive
	 * the fragment being re-attached.
	 */
	View view;
	private ListView listView;
	private AdapterCity adapterCity;
	private ArrayList<ItemCity> itemCities;
	private ArrayList<ItemTown> itemTowns;

	@Override
	public void OnReceiveMsgFromActivity(int msg, Object obj1, Object obj2) {
	}

	@Override
	public void Onback() {
		getBaseActivity().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
			getBaseActivity().getWindow().setBackgroundDrawableResource(R.color.color_darkMint);
			// A reused view may still be attached to its previous container; detaching it first
			// prevents Android from rejecting a child that already has a parent.
			if (view == null) {
				view = inflater.inflate(R.layout.s00011, container, false);
				initialize();
			} else {
				ViewGroup parent = (ViewGroup) (view.getParent());
				if (parent != null)
					parent.removeView(view);
			}
		} catch (Exception e) {
			WriteFileLog.writeException(e);
		}
		return view;
	}

	/**
	 * Runs only on first inflation, so the network request is made once per view instance. The
	 * adapter starts on the empty field list, and rows arrive later through updateListView.
	 */
	private void initialize() {
		listView = (ListView) view.findViewById(R.id.list_view);
		itemCities = new ArrayList<>();
		itemTowns = new ArrayList<>();
		adapterCity = new AdapterCity(getActivity().getApplicationContext(), itemCities);
		adapterCity.setiClickItemCityListener(new AdapterCity.IClickItemCity() {
			
			@Override
			public void onClickItemCity(ItemTown itemTown) {
				goScreen(itemTown.getTownID());
			}
		});
		getListData();
		listView.setAdapter(adapterCity);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.header_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			RemoveFragment(this);
			break;

		default:
			break;
		}
	}
	/**
	 * The town is saved to the recent list before the shop list opens, so it is first in that list
	 * on the next read.
	 */
	private void goScreen(int townSeq){
		RecentRegion.put(getBaseActivity(), townSeq);
		ShopList_ParentViewPagerFragment shopList = new ShopList_ParentViewPagerFragment();
		shopList.setTownSeq(townSeq);
		AddFragment(R.id.contentframe_s00010, shopList);
	}
	private void getListData() {
		Log.e("", "=== 통신시작 ===");
		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		Request request = new Request();

		request.requestHttp(getBaseActivity(), dataList, "https://203.0.113.10/getCityList.go",
				new Request.OnAfterParsedData() {

					@Override
					public void onResult(JSONObject jsonobj) {
						Log.e("123123", "jsonobject = " + jsonobj.toString());

						try {
							// This local list shadows the field of the same name; its cities reach
							// the adapter through updateListView.
							ArrayList<ItemCity> itemCities = new ArrayList<>();
							JSONArray jsonData = jsonobj.getJSONArray("data");
							// collect distinct city ids, then group towns under each city
							ArrayList<Integer> arrayIDCity = new ArrayList<>();
							for (int i = 0, n = jsonData.length(); i < n; i++) {
								JSONObject jsonObject = jsonData.getJSONObject(i);
								int idCity = jsonObject.getInt("city_seq");
								if (!checkID(arrayIDCity, idCity)) {
									arrayIDCity.add(idCity);
								}
							}
							// Example: rows (city 1, town 10), (city 2, town 20), (city 1, town
							// 11) give city ids [1, 2]. City 1 then gets towns 10 and 11 and city
							// 2 gets town 20, in first-seen order. Each city rescans every row.
							for (int i = 0, n = arrayIDCity.size(); i < n; i++) {
								ItemCity itemCity = new ItemCity();
								ArrayList<ItemTown> itemTowns = new ArrayList<>();
								for (int j = 0, m = jsonData.length(); j < m; j++) {
									JSONObject jsonObject = jsonData.getJSONObject(j);
									int idCity = jsonObject.getInt("city_seq");
									if (arrayIDCity.get(i) == idCity) {
										ItemTown itemTown = new ItemTown();
										itemTown.setTownID(jsonObject.getInt("town_seq"));
										String townNameChina = jsonObject.getString("town_name_c");
										// Only a name ending in CRLF is cleaned, and then every
										// CRLF in it is removed, not just the trailing one.
										if(townNameChina.endsWith("\r\n")){
											townNameChina = townNameChina.replace("\r\n", "");
										}
										itemTown.setTownNameChina(townNameChina);
										
										String townNameTaiwan = jsonObject.getString("town_name_t");
										if(townNameTaiwan.endsWith("\r\n")){
											townNameTaiwan = townNameTaiwan.replace("\r\n", "");
										}
										itemTown.setTownNameTaiwan(townNameTaiwan);	
										
										// City names are set again from every matching row, so the
										// last row for that city decides them.
										String cityNameChina = jsonObject.getString("city_name_c");
										if(cityNameChina.endsWith("\r\n")){
											cityNameChina = cityNameChina.replace("\r\n", "");
										}
										itemCity.setCityNameChina(cityNameChina);
										
										String cityNameTaiwan = jsonObject.getString("city_name_t");
										if(cityNameTaiwan.endsWith("\r\n")){
											cityNameTaiwan = cityNameTaiwan.replace("\r\n", "");
										}
										itemCity.setCityNameTaiwan(cityNameTaiwan);
										
										itemTowns.add(itemTown);
									}
								}
								itemCity.setItemTowns(itemTowns);
								itemCity.setCityId(arrayIDCity.get(i));
								itemCities.add(itemCity);
							}
							updateListView(itemCities);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void updateListView(ArrayList<ItemCity> itemCities) {
		for (ItemCity data : itemCities) {
			adapterCity.add(data);
		}
		adapterCity.notifyDataSetChanged();
	}

	/**
	 * Linear membership test; == on the Integer element unboxes it, so values are compared, not
	 * references.
	 */
	private boolean checkID(ArrayList<Integer> arrayIDCity, int idCity) {
		for (int j = 0, m = arrayIDCity.size(); j < m; j++) {
			if (arrayIDCity.get(j) == idCity) {
				return true;
			}
		}
		return false;
	}
}
