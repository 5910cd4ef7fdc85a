/*
 * Converts server JSON responses into the app's data objects: lists of shops, rankings, reviews,
 * downloaded coupons and ads, plus a single shop detail. Every method is static, keeps no state,
 * and reads each field through ParsingTool, so a missing or malformed field becomes 0 or an empty
 * string instead of an error. The list methods share one contract. A null array gives null, an
 * empty array gives an empty list, and any exception while walking the items discards the partial
 * list and gives null. Coupon explanation fields arrive as nested JSON strings and are flattened
 * here into newline-separated text.
 */
package com.zennerix.daebakcoupon.sjhong;

import android.content.Context;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.sjhong2.DataDetail;
import com.zennerix.daebakcoupon.sjhong2.DataReview;
import com.zennerix.daebakcoupon.sjhong3.DataAD;
import com.zennerix.daebakcoupon.sjhong3.DataCoupon;
import com.zennerix.daebakcoupon.sjhong3.DataRanking;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetParsor {
	/**
	 * Builds one DataShop per array element. The popular_* and couponN_* keys are read from the
	 * same flat item object as the shop fields, so an item lacking those keys just gets 0 and
	 * empty strings for them.
	 */
	public static ArrayList<DataShop> getShopList(JSONArray data) {
		try {
			ArrayList<DataShop> arrShop = new ArrayList<DataShop>();
			
			// Null input is reported as null rather than as an empty list, so callers must check
			// for null. An empty but non-null array yields an empty list.
			if(data == null) {
				arrShop = null;
			}
			else
			{
				for(int i = 0; i < data.length(); i++) {
					// getJSONObject throws when an element is not an object. The outer catch then
					// drops the whole list, not just this item.
					JSONObject item = data.getJSONObject(i);
					
					DataShop shop = new DataShop();
					shop.shop_no = ParsingTool.getInt(item, "shop_no");
					shop.shop_type = ParsingTool.getInt(item, "shop_type");
					shop.shop_list_photo = ParsingTool.getString(item, "shop_list_photo");
					shop.shop_name_c = ParsingTool.getString(item, "shop_name_c");
					shop.shop_name_t = ParsingTool.getString(item, "shop_name_t");
					shop.shop_popular = ParsingTool.getInt(item, "shop_popular");
					shop.shop_latest = ParsingTool.getString(item, "shop_latest");
					shop.shop_coupon1 =ParsingTool.getString(item, "shop_coupon1");
					shop.shop_coupon2 = ParsingTool.getString(item, "shop_coupon2");
					shop.shop_price_c = ParsingTool.getString(item, "shop_price_c");
					shop.shop_price_t = ParsingTool.getString(item, "shop_price_t");
					
					shop.popular_no = ParsingTool.getInt(item, "popular_no");
					shop.popular_user_no = ParsingTool.getInt(item, "popular_user_no");
					shop.popular_shop_no = ParsingTool.getInt(item, "popular_shop_no");
					
					shop.coupon1_no = ParsingTool.getInt(item, "coupon1_no");
					shop.coupon1_list_c = ParsingTool.getString(item, "coupon1_list_c");
					shop.coupon1_list_t = ParsingTool.getString(item, "coupon1_list_t");
					shop.coupon1_total_cnt = ParsingTool.getInt(item, "coupon1_total_cnt");
					shop.coupon1_down_cnt = ParsingTool.getInt(item, "coupon1_down_cnt");
					shop.coupon1_limit_cnt = ParsingTool.getInt(item, "coupon1_limit_cnt");
					shop.coupon2_no = ParsingTool.getInt(item, "coupon2_no");
					shop.coupon2_list_c = ParsingTool.getString(item, "coupon2_list_c");
					shop.coupon2_list_t = ParsingTool.getString(item, "coupon2_list_t");
					shop.coupon2_total_cnt = ParsingTool.getInt(item, "coupon2_total_cnt");
					shop.coupon2_down_cnt = ParsingTool.getInt(item, "coupon2_down_cnt");
					shop.coupon2_limit_cnt = ParsingTool.getInt(item, "coupon2_limit_cnt");
					shop.shop_detail_c = ParsingTool.getString(item, "shop_detail_c");
					shop.shop_detail_t = ParsingTool.getString(item, "shop_detail_t");
					
					// Items are appended in array order, so list index i matches JSON index i.
					arrShop.add(shop);
				}
			}
			
			return arrShop;
			
		} catch(Exception e) {
			// The exception is only logged. The method falls through to return null, the same
			// value as for null input, so callers cannot tell the two cases apart.
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * The context is needed only to load the rank label strings. Each label comes from the item's
	 * position in the array, not from any field of the item, so the order the array arrives in is
	 * the ranking shown.
	 */
	public static ArrayList<DataRanking> getRankingList(Context context, JSONArray data) {
		try {
			ArrayList<DataRanking> arrShop = new ArrayList<DataRanking>();
			
			if(data == null) {
				arrShop = null;
			}
			else
			{
				for(int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					
					DataRanking shop = new DataRanking();
					// Indexes 0 to 9 map one to one onto the ten rank string resources, so this
					// chain must stay in step with those resources.
					if(i == 0) {
						shop.rank = context.getString(R.string._1위);
					} else if(i == 1) {
						shop.rank = context.getString(R.string._2위);
					} else if(i == 2) {
						shop.rank = context.getString(R.string._3위);
					} else if(i == 3) {
						shop.rank = context.getString(R.string._4위);
					} else if(i == 4) {
						shop.rank = context.getString(R.string._5위);
					} else if(i == 5) {
						shop.rank = context.getString(R.string._6위);
					} else if(i == 6) {
						shop.rank = context.getString(R.string._7위);
					} else if(i == 7) {
						shop.rank = context.getString(R.string._8위);
					} else if(i == 8) {
						shop.rank = context.getString(R.string._9위);
					} else if(i == 9) {
						shop.rank = context.getString(R.string._10위);
					} else {
						// Past the tenth item the label is just the one-based number, e.g. index
						// 10 gives "11", rather than a string resource.
						shop.rank = String.valueOf(i + 1);
					}
					shop.shop_no = ParsingTool.getInt(item, "shop_no");
					// The whole default-locale string is compared, so only a locale whose string
					// equals that of Locale.TRADITIONAL_CHINESE ("zh_TW") picks the _t name. Every
					// other locale, including other Chinese ones, falls back to the _c name.
					if(Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())) {
						shop.name = ParsingTool.getString(item, "shop_name_t");
					} else {
						shop.name = ParsingTool.getString(item, "shop_name_c");
					}
					
					arrShop.add(shop);
				}
			}
			
			return arrShop;
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Null input gives null. An exception outside the four inner explanation blocks resets the
	 * result to null, so no half-filled detail is returned. A failure inside one of those blocks
	 * only leaves that one field unassigned.
	 */
	public static DataDetail getDetail(JSONObject data) {
		DataDetail detail = null;
		
		if(data == null) {
			detail = null;
		}
		else
		{
			try {
				detail = new DataDetail();
				
				JSONObject item = data;
				
				detail.s_shop_no = ParsingTool.getInt(item, "s_shop_no");
				detail.s_shop_name_c = ParsingTool.getString(item, "s_shop_name_c");
				detail.s_shop_name_t = ParsingTool.getString(item, "s_shop_name_t");
				detail.s_shop_name_k = ParsingTool.getString(item, "s_shop_name_k");
				detail.s_shop_popular = ParsingTool.getInt(item, "s_shop_popular");
				detail.s_shop_photo1 = ParsingTool.getString(item, "s_shop_photo1");
				detail.s_shop_photo2 = ParsingTool.getString(item, "s_shop_photo2");
				detail.s_shop_photo3 = ParsingTool.getString(item, "s_shop_photo3");
				detail.s_shop_photo4 = ParsingTool.getString(item, "s_shop_photo4");
				detail.s_shop_photo5 = ParsingTool.getString(item, "s_shop_photo5");
				detail.s_shop_photo6 = ParsingTool.getString(item, "s_shop_photo6");
				detail.s_shop_photo7 = ParsingTool.getString(item, "s_shop_photo7");
				detail.s_shop_photo8 = ParsingTool.getString(item, "s_shop_photo8");
				detail.s_shop_photo9 = ParsingTool.getString(item, "s_shop_photo9");
				detail.s_shop_photo10 = ParsingTool.getString(item, "s_shop_photo10");
				detail.s_shop_photo11 = ParsingTool.getString(item, "s_shop_photo11");
				detail.s_shop_photo12 = ParsingTool.getString(item, "s_shop_photo12");
				detail.s_shop_tel = ParsingTool.getString(item, "s_shop_tel");
				detail.s_shop_add_c = ParsingTool.getString(item, "s_shop_add_c");
				detail.s_shop_add_t = ParsingTool.getString(item, "s_shop_add_t");
				
				detail.s_shop_hour_c = ParsingTool.getString(item, "s_shop_hour_c");
				detail.s_shop_hour_t = ParsingTool.getString(item, "s_shop_hour_t");
				detail.s_shop_etc_c = ParsingTool.getString(item, "s_shop_etc_c");
				detail.s_shop_etc_t = ParsingTool.getString(item, "s_shop_etc_t");
				
				detail.s_shop_detail_c = ParsingTool.getString(item, "s_shop_detail_c");
				detail.s_shop_detail_t = ParsingTool.getString(item, "s_shop_detail_t");
				
				detail.s_shop_price_c = ParsingTool.getString(item, "s_shop_price_c");
				detail.s_shop_price_t = ParsingTool.getString(item, "s_shop_price_t");
				
				detail.c1_coupon_no = ParsingTool.getInt(item, "c1_coupon_no");
				detail.c1_coupon_name_t = ParsingTool.getString(item, "c1_coupon_name_t");
				detail.c1_coupon_name_c = ParsingTool.getString(item, "c1_coupon_name_c");
				detail.c1_coupon_total_cnt = ParsingTool.getInt(item, "c1_coupon_total_cnt");
				detail.c1_coupon_down_cnt = ParsingTool.getInt(item, "c1_coupon_down_cnt");
				detail.c1_coupon_img = ParsingTool.getString(item, "c1_coupon_img");
				
				// The explanation is itself a JSON string of the form {"data":[...]} whose entries
				// are joined with newlines, e.g. {"data":["a","b"]} becomes "a\nb". If the string
				// is empty, is not such an object, or has no "data" array (getJSONArray returns
				// null and length() throws), the exception is caught and c1_coupon_explain_c is
				// not assigned here.
				try {
					String explainJson = ParsingTool.getString(item, "c1_coupon_explain_c");
					JSONObject jo = new JSONObject(explainJson);
					JSONArray list = ParsingTool.getJSONArray(jo, "data");
					StringBuilder descriptionBuilder = new StringBuilder();
					for(int k =0; k < list.length(); k++){
						// A newline is added only once the builder already holds text, so it
						// separates entries and never leads. An empty first entry leaves the
						// builder empty, so ["","b"] yields just "b" with no separator.
						if(descriptionBuilder != null && descriptionBuilder.length() > 0){
							descriptionBuilder.append("\n");
						}
						descriptionBuilder.append(list.getString(k));
					}
					detail.c1_coupon_explain_c = descriptionBuilder.toString();
				}catch(Exception e){
					e.printStackTrace();
				}
				
				// Same flattening for the _t text, in its own try so that a bad _c value does not
				// stop this one.
				try {
					String explainJson = ParsingTool.getString(item, "c1_coupon_explain_t");
					JSONObject jo = new JSONObject(explainJson);
					JSONArray list = ParsingTool.getJSONArray(jo, "data");
					StringBuilder descriptionBuilder = new StringBuilder();
					for(int k =0; k < list.length(); k++){
						if(descriptionBuilder != null && descriptionBuilder.length() > 0){
							descriptionBuilder.append("\n");
						}
						descriptionBuilder.append(list.getString(k));
					}
					detail.c1_coupon_explain_t = descriptionBuilder.toString();
				}catch(Exception e){
					e.printStackTrace();
				}
				
				detail.c2_coupon_no = ParsingTool.getInt(item, "c2_coupon_no");
				detail.c2_coupon_name_t = ParsingTool.getString(item, "c2_coupon_name_t");
				detail.c2_coupon_name_c = ParsingTool.getString(item, "c2_coupon_name_c");
				detail.c2_coupon_total_cnt = ParsingTool.getInt(item, "c2_coupon_total_cnt");
				detail.c2_coupon_down_cnt = ParsingTool.getInt(item, "c2_coupon_down_cnt");
				detail.c2_coupon_img = ParsingTool.getString(item, "c2_coupon_img");
				// These raw assignments serve as the fallback. The blocks below overwrite both
				// fields with the flattened text, and if flattening fails the raw JSON string
				// stays. The c1 fields above get no such raw value first.
				detail.c2_coupon_explain_c = ParsingTool.getString(item, "c2_coupon_explain_c");
				detail.c2_coupon_explain_t = ParsingTool.getString(item, "c2_coupon_explain_t");
				
				detail.p_popular_no = ParsingTool.getInt(item, "p_popular_no");
				detail.p_popular_user_no = ParsingTool.getInt(item, "p_popular_user_no");
				detail.p_popular_shop_no = ParsingTool.getInt(item, "p_popular_shop_no");
				
				detail.d1_down_no = ParsingTool.getInt(item, "d1_down_no");
				detail.d1_down_use = ParsingTool.getString(item, "d1_down_use");
				detail.d1_coupon_dead_line = ParsingTool.getString(item, "d1_coupon_dead_line");
				detail.d1_down_time = ParsingTool.getString(item, "d1_down_time");
				detail.d1_down_use_time = ParsingTool.getString(item, "d1_down_use_time");

				detail.d2_down_no = ParsingTool.getInt(item, "d2_down_no");
				detail.d2_down_use = ParsingTool.getString(item, "d2_down_use");
				detail.d2_coupon_dead_line = ParsingTool.getString(item, "d2_coupon_dead_line");
				detail.d2_down_time = ParsingTool.getString(item, "d2_down_time");
				detail.d2_down_use_time = ParsingTool.getString(item, "d2_down_use_time");
				
				// Runs after the raw c2 values were stored, so on success the newline-joined text
				// replaces them. Moving this above the raw assignments would let the raw string
				// win.
				try {
					String explainJson = ParsingTool.getString(item, "c2_coupon_explain_c");
					JSONObject jo = new JSONObject(explainJson);
					JSONArray list = ParsingTool.getJSONArray(jo, "data");
					StringBuilder descriptionBuilder = new StringBuilder();
					for(int k =0; k < list.length(); k++){
						if(descriptionBuilder != null && descriptionBuilder.length() > 0){
							descriptionBuilder.append("\n");
						}
						descriptionBuilder.append(list.getString(k));
					}
					detail.c2_coupon_explain_c = descriptionBuilder.toString();
				}catch(Exception e){
					e.printStackTrace();
				}
				
				try {
					String explainJson = ParsingTool.getString(item, "c2_coupon_explain_t");
					JSONObject jo = new JSONObject(explainJson);
					JSONArray list = ParsingTool.getJSONArray(jo, "data");
					StringBuilder descriptionBuilder = new StringBuilder();
					for(int k =0; k < list.length(); k++){
						if(descriptionBuilder != null && descriptionBuilder.length() > 0){
							descriptionBuilder.append("\n");
						}
						descriptionBuilder.append(list.getString(k));
					}
					detail.c2_coupon_explain_t = descriptionBuilder.toString();
				}catch(Exception e){
					e.printStackTrace();
				}
			} catch(Exception e) {
				// Discards the partly built object so callers see null, the same result as for
				// null input.
				e.printStackTrace();
				detail = null;
			}
		}
		
		return detail;
	}
	
	/**
	 * Builds one DataReview per element. The write time is cut to its first ten characters, while
	 * every other field is copied as read.
	 */
	public static ArrayList<DataReview> getReviewList(JSONArray data) {
		try {
			ArrayList<DataReview> arrReview = new ArrayList<DataReview>();
			
			if(data == null) {
				arrReview = null;
			}
			else
			{
				for(int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					
					DataReview review = new DataReview();
					
					review.review_no = ParsingTool.getInt(item, "review_no");
					review.shop_no = ParsingTool.getInt(item, "shop_no");
					review.user_no = ParsingTool.getInt(item, "user_no");
					review.user_name = ParsingTool.getString(item, "user_name");
					
					// Keep only the date part of the timestamp
					try {
						String str = ParsingTool.getString(item, "review_write_time");
						// A value shaped like "YYYY-MM-DD hh:mm:ss" keeps "YYYY-MM-DD". A value
						// shorter than ten characters, including the "" a missing key gives,
						// throws here and is ignored, so review_write_time is not assigned but the
						// review is still added.
						str = str.substring(0, 10);
						review.review_write_time = str;
					}catch(Exception e){
						
					}
					
					review.review_cnt = ParsingTool.getInt(item, "review_cnt");
					review.review_contents = ParsingTool.getString(item, "review_contents");
					review.review_language = ParsingTool.getInt(item, "review_language");
					review.review_on_off = ParsingTool.getString(item, "review_on_off");

					arrReview.add(review);
				}
			}
			
			return arrReview;
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Builds one DataCoupon per element. The two explanation fields are flattened from
	 * {"data":[...]} JSON to newline-joined text as in getDetail, each in its own try. A failure
	 * there leaves only that field unassigned and keeps the coupon in the list.
	 */
	public static ArrayList<DataCoupon> getMyCouponList(JSONArray data) {
		try {
			ArrayList<DataCoupon> arrCoupon = new ArrayList<DataCoupon>();
			
			if(data == null) {
				arrCoupon = null;
			}
			else
			{
				for(int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					
					DataCoupon coupon = new DataCoupon();
					
					coupon.down_no = ParsingTool.getInt(item, "down_no");
					coupon.down_use = ParsingTool.getString(item, "down_use");
					
					coupon.coupon_no = ParsingTool.getInt(item, "coupon_no");
					coupon.coupon_name_c = ParsingTool.getString(item, "coupon_name_c");
					coupon.coupon_name_t = ParsingTool.getString(item, "coupon_name_t");
					coupon.coupon_dead_line = ParsingTool.getString(item, "coupon_dead_line");
					coupon.coupon_total_cnt = ParsingTool.getInt(item, "coupon_total_cnt");
					coupon.coupon_down_cnt = ParsingTool.getInt(item, "coupon_down_cnt");
					
					try {
						String explainJson = ParsingTool.getString(item, "coupon_explain_c");
						JSONObject jo = new JSONObject(explainJson);
						JSONArray list = ParsingTool.getJSONArray(jo, "data");
						StringBuilder descriptionBuilder = new StringBuilder();
						for(int k =0; k < list.length(); k++){
							if(descriptionBuilder != null && descriptionBuilder.length() > 0){
								descriptionBuilder.append("\n");
							}
							descriptionBuilder.append(list.getString(k));
						}
						coupon.coupon_explain_c = descriptionBuilder.toString();
					}catch(Exception e){
						e.printStackTrace();
					}
					
					try {
						String explainJson = ParsingTool.getString(item, "coupon_explain_t");
						JSONObject jo = new JSONObject(explainJson);
						JSONArray list = ParsingTool.getJSONArray(jo, "data");
						StringBuilder descriptionBuilder = new StringBuilder();
						for(int k =0; k < list.length(); k++){
							if(descriptionBuilder != null && descriptionBuilder.length() > 0){
								descriptionBuilder.append("\n");
							}
							descriptionBuilder.append(list.getString(k));
						}
						coupon.coupon_explain_t = descriptionBuilder.toString();
					}catch(Exception e){
						e.printStackTrace();
					}
					
					coupon.coupon_img = ParsingTool.getString(item, "coupon_img");
					
					coupon.shop_name_c = ParsingTool.getString(item, "shop_name_c");
					coupon.shop_name_t = ParsingTool.getString(item, "shop_name_t");

					arrCoupon.add(coupon);
				}
			}
			
			return arrCoupon;
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Copies each ad element field by field. The integer fields are kept as sent, with 0 for a
	 * missing or non-integer value such as "1.5".
	 */
	public static ArrayList<DataAD> getADList(JSONArray data) {
		try {
			ArrayList<DataAD> arrAD = new ArrayList<DataAD>();
			
			if(data == null) {
				arrAD = null;
			} else {
				for(int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					
					DataAD ad = new DataAD();
					
					ad.ad_no = ParsingTool.getInt(item, "ad_no");
					ad.ad_location = ParsingTool.getInt(item, "ad_location");
					ad.ad_order = ParsingTool.getInt(item, "ad_order");
					ad.ad_img = ParsingTool.getString(item, "ad_img");
					ad.ad_type = ParsingTool.getInt(item, "ad_type");
					ad.ad_language = ParsingTool.getInt(item, "ad_language");
					ad.ad_url = ParsingTool.getString(item, "ad_url");
					ad.ad_notice = ParsingTool.getInt(item, "ad_notice");
					ad.ad_title = ParsingTool.getString(item, "ad_title");
					ad.ad_town = ParsingTool.getInt(item, "ad_town");
					ad.ad_city = ParsingTool.getInt(item, "ad_city");

					arrAD.add(ad);
				}
			}
			
			return arrAD;
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
