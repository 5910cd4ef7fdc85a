/*
 * Loads the region_bx.json asset once and caches its regions array as a static map from town_seq
 * to DataRegion. Town and city titles are chosen by the device locale at first load, and every
 * later call returns the same cached map even if the locale changes.
 */
package com.zennerix.daebakcoupon.sjhong;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionJsonParsor {
	private static HashMap<Integer, DataRegion> map;
	public static HashMap<Integer, DataRegion> getRegionHashMap(Context context){
		HashMap<Integer, DataRegion> map;
		if(RegionJsonParsor.map != null){
			map = RegionJsonParsor.map;
		}else{
			// The cache field is set before parsing, so if reading or parsing throws, the entries
			// added so far stay cached and later calls do not retry.
			RegionJsonParsor.map = new HashMap<Integer, DataRegion>();
			try {
				JSONArray arr = new JSONObject(readFile(context)).getJSONArray("regions");
				for(int i=0; i<arr.length(); i++){
					JSONObject json = arr.getJSONObject(i);
					DataRegion region = new DataRegion();
					region.townSeq = json.getInt("town_seq");
					region.city_seq = json.getInt("city_seq");
					// Only a default locale whose string equals that of Locale.TRADITIONAL_CHINESE
					// selects the _t names; every other locale gets the _c names.
					if(Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())){
						region.title = json.getString("town_name_t");
						region.cityTitle = json.getString("city_name_t");
					}else{
						region.title = json.getString("town_name_c");
						region.cityTitle = json.getString("city_name_c");
					}
					RegionJsonParsor.map.put(region.townSeq, region);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
			
			map = RegionJsonParsor.map;
		}
		return map;
	}
	
	private static String readFile(Context context){
		try {
			StringBuilder buf = new StringBuilder();
			InputStream json = context.getAssets().open("region_bx.json");
			BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));
			String str;
			
			// readLine strips line breaks, so the lines are joined with nothing between them; on
			// any error null is returned instead.
			while((str = in.readLine()) != null){
				buf.append(str);
			}
			
			in.close();
			return buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
