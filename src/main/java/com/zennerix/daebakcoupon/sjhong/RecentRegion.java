/*
 * Keeps a most-recent-first list of up to three town seqs in private shared preferences, stored as
 * one comma-separated string. put reads the current list through getList, moves or inserts the
 * given town at the front, then rewrites the string. getList turns the string back into DataRegion
 * objects by looking up each seq in the asset-backed map from RegionJsonParsor, so a seq missing
 * from that map drops out on the next read.
 */
package com.zennerix.daebakcoupon.sjhong;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class RecentRegion {
	private static final String fileName = "RecentRegion";
	private static final String seqList = "seqList";
	/**
	 * Any exception is printed and swallowed; because commit is the last step, the stored string
	 * is then left unchanged.
	 */
	public static void put(Context context, int townSeq){
		try {
			SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			
			ArrayList<DataRegion> arr = getList(context);
			Log.e("", "arr.size:"+arr.size());
			
			
			for(int i=0; i<arr.size(); i++){
				DataRegion region = arr.get(i);
				Log.e("", "region.townSeq:"+region.townSeq+",\ttownSeq:"+townSeq);
				
				// Removing the existing entry before re-inserting it at index 0 moves a repeat
				// visit to the front instead of duplicating it; only the first match is removed.
				if(region.townSeq == townSeq){
					arr.remove(i);
					break;
				}
			}
			arr.add(0, RegionJsonParsor.getRegionHashMap(context).get(townSeq));
			// keep at most three distinct regions, most recent first
			int cnt = 0;
			HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
			StringBuilder sb = new StringBuilder();
			for(int i=0; i<arr.size(); i++){
				DataRegion region = arr.get(i);
				// Example: with 5,7,9 stored, put(7) gives 7,5,9, and a following put(3) gives
				// 3,7,5 with 9 dropped.
				if(cnt > 2)break;
				if(map.get(region.townSeq) == null){
					if(sb.length() > 0)sb.append(",");
					sb.append(region.townSeq);
					map.put(region.townSeq, region.townSeq);
					cnt++;
				}
			}
			editor.putString(seqList, sb.toString());
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns up to three regions in stored order, or an empty list when nothing is stored; a seq
	 * that no longer maps to a region is skipped.
	 */
	public static ArrayList<DataRegion> getList(Context context){
		ArrayList<DataRegion> arr = new ArrayList<DataRegion>();
		try {
			SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			
			String seqStr = pref.getString(seqList, null);
			Log.e("", "seqStr:"+seqStr);
			if(TextUtils.isEmpty(seqStr)==false){
				String[] seqArr = seqStr.split(",");
				HashMap<Integer, DataRegion> map = new HashMap<Integer, DataRegion>();
				
				for(String seq : seqArr){
					if(map.get(Integer.valueOf(seq)) == null && RegionJsonParsor.getRegionHashMap(context).get(Integer.valueOf(seq)) != null){
						arr.add(RegionJsonParsor.getRegionHashMap(context).get(Integer.valueOf(seq)));
						map.put(Integer.valueOf(seq), RegionJsonParsor.getRegionHashMap(context).get(Integer.valueOf(seq)));
						Log.e("", "seq:"+seq+",\tmapSeq:"+RegionJsonParsor.getRegionHashMap(context).get(Integer.valueOf(seq)).townSeq);
					}
					
					if(arr.size() >= 3)break;
				}
			}
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arr;
	}
}
