/*
 * Draws the rows of mArrObject by their class: a DataBanner entry becomes a banner image, a String
 * becomes title text, and anything else becomes a shop card. The list is held by reference, so the
 * owner appends to it and calls notifyDataSetChanged to refresh the rows. Each row type keeps its
 * own holder in the recycled view's tag. A shop card's interest icon reports its row position back
 * through the ListListener.
 */
package com.zennerix.daebakcoupon.sjhong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.Locale;

public class S00015_Adapter extends BaseAdapter implements ImageLoaderInterface {
	private final String TAG = "S00015_Adapter";
	
	private ArrayList<Object> mArrObject;
	private Context mContext;
	private ListListener mListListenr;
	private final static int TYPE_BANNER = 0;
	private final static int TYPE_SECTION = 1;
	private final static int TYPE_TITLE = 2;
	/**
	 * Must match the number of distinct values getItemViewType returns (three), because ListView
	 * sizes its recycling pools from getViewTypeCount.
	 */
	private final static int TYPE_MAX_COUNT = 2 + 1;
	
	public S00015_Adapter(Context context, ArrayList<Object> arrObject, ListListener listListener) {
		mContext = context;
		mArrObject = arrObject;
		mListListenr = listListener;
	}

	@Override
	public int getItemViewType(int position) {
		// Entries that are neither DataBanner nor String fall through as TYPE_SECTION, and getView
		// casts them to DataShop.
		int type = TYPE_SECTION;
		
		if (mArrObject.get(position) instanceof DataBanner) {
			type = TYPE_BANNER;
		} else if (mArrObject.get(position) instanceof DataShop) {
			type = TYPE_SECTION;
		} else if (mArrObject.get(position) instanceof String) {
			type = TYPE_TITLE;
		}
		
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// ListView only hands back a convertView of the same view type, so the holder cast from
		// its tag matches the branch taken.
		int viewType = getItemViewType(position);
		if (viewType == TYPE_BANNER) {
			final DataBanner data = (DataBanner) mArrObject.get(position);
			
			ViewHolderBanner holderBanner = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.s00015_adapter_banner, parent, false);
				
				holderBanner = new ViewHolderBanner();
				holderBanner.shop_banner= (ImageView) convertView.findViewById(R.id.shop_banner);
				convertView.setTag(holderBanner);
			} else {
				holderBanner = (ViewHolderBanner) convertView.getTag();
			}
			
			holderBanner.shop_banner.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
		} else if (TYPE_TITLE == viewType){
			String strContent = (String) mArrObject.get(position);
			
			ViewHolderTitle holderTitle;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.s00015_adapter_title, parent, false);
				
				holderTitle = new ViewHolderTitle();
				holderTitle.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holderTitle);
			} else {
				holderTitle = (ViewHolderTitle) convertView.getTag();
			}
			
			holderTitle.title.setText(strContent + "");
		} else {
			final DataShop data = (DataShop) mArrObject.get(position);
			
			ViewHolderShop holderShop = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.s00015_adapter_shop_bx, parent, false);
			
				holderShop = new ViewHolderShop();
				holderShop.img = (ImageView) convertView.findViewById(R.id.shop_img);
				holderShop.shop_name = (CTextViewList) convertView.findViewById(R.id.shop_name);
				holderShop.shop_content1 = (CTextViewList) convertView.findViewById(R.id.shop_content1);
				holderShop.shop_content2 = (CTextViewList) convertView.findViewById(R.id.shop_content2);
				holderShop.shop_content3= (CTextViewList) convertView.findViewById(R.id.shop_content3);
				
				holderShop.linearLayout_shop_content1 = (LinearLayout) convertView.findViewById(R.id.linearLayout_shop_content1);
				holderShop.linearLayout_shop_content2 = (LinearLayout) convertView.findViewById(R.id.linearLayout_shop_content2);
				holderShop.linearLayout_shop_content3 = (LinearLayout) convertView.findViewById(R.id.linearLayout_shop_content3);
				
				holderShop.interestNum = (CTextViewList) convertView.findViewById(R.id.interestNum);
				holderShop.interestBox = (ImageView) convertView.findViewById(R.id.interestBox);   
				// A focusable child would stop the ListView from delivering row clicks, so the
				// icon is kept non-focusable.
				holderShop.interestBox.setFocusable(false);
				convertView.setTag(holderShop);
			} else {
				holderShop = (ViewHolderShop) convertView.getTag();
			}
			
			// The listener is set on every bind rather than only at inflation, so that a recycled
			// view reports the position of the row it now shows.
			holderShop.interestBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 터치 이벤트가 발생한 pos값을 컨트롤러로 전달
					if (mListListenr != null){
						mListListenr.onButtonClicked(position);;
					}
				} 
			});
			
			// imageLoader and imageLoaderOption come from ImageLoaderInterface.
			imageLoader.displayImage(data.shop_list_photo, holderShop.img, imageLoaderOption, null);
			
			String strPrefix = "";
			
			// Only a default locale whose string form equals Traditional Chinese (zh_TW, compared
			// case-insensitively) uses the _t fields; every other locale uses the _c fields.
			if (Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())) {
				holderShop.shop_name.setText(data.shop_name_t);
				holderShop.shop_content1.setText(data.coupon1_list_t);
				holderShop.shop_content2.setText(data.coupon2_list_t);
				holderShop.shop_content3.setText(data.shop_detail_t);
				
				//코템리스트 있을때 있을때만 보여주기1
				if(data.coupon1_no>0){
					holderShop.shop_content1.setText(strPrefix + data.coupon1_list_t);
					holderShop.linearLayout_shop_content1.setVisibility(View.VISIBLE);
				}else {
					holderShop.linearLayout_shop_content1.setVisibility(View.GONE);
				}
				//코템리스트 있을때 있을때만 보여주기2
				if(data.coupon2_no>0){
					holderShop.shop_content2.setText(strPrefix + data.coupon2_list_t);
					holderShop.linearLayout_shop_content2.setVisibility(View.VISIBLE);
				}else {
					holderShop.linearLayout_shop_content2.setVisibility(View.GONE);
				}
			} else {
				holderShop.shop_name.setText(data.shop_name_c);
				holderShop.shop_content1.setText(data.coupon1_list_c);
				holderShop.shop_content2.setText(data.coupon2_list_c);
				holderShop.shop_content3.setText(data.shop_detail_c);	
				
				//코템리스트 있을때 있을때만 보여주기1
				if(data.coupon1_no>0){
					holderShop.shop_content1.setText(strPrefix + data.coupon1_list_c);
					holderShop.linearLayout_shop_content1.setVisibility(View.VISIBLE);
				}else{
					holderShop.linearLayout_shop_content1.setVisibility(View.GONE);
				}
				//코템리스트 있을때 있을때만 보여주기2
				if(data.coupon2_no>0){
					holderShop.shop_content2.setText(strPrefix + data.coupon2_list_c);
					holderShop.linearLayout_shop_content2.setVisibility(View.VISIBLE);
				}else{
					holderShop.linearLayout_shop_content2.setVisibility(View.GONE);
				}
			}
			
			// Both the count and the icon follow the DataShop fields, which the owner updates
			// after a successful interest toggle.
			holderShop.interestNum.setText("" + data.shop_popular);
			
			if(data.popular_no > 0)
				holderShop.interestBox.setImageResource(R.drawable.list_ico_interest_dw);
			else
				holderShop.interestBox.setImageResource(R.drawable.list_ico_interest_n);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return mArrObject.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolderBanner {
		ImageView shop_banner;
	}
	
	private static class ViewHolderTitle {
		TextView title;
	}
	
	private static class ViewHolderShop{
		ImageView img;
		CTextViewList shop_name;
		CTextViewList shop_content1;
		CTextViewList shop_content2;
		CTextViewList shop_content3;

		LinearLayout  linearLayout_shop_content1;
		LinearLayout  linearLayout_shop_content2;
		LinearLayout  linearLayout_shop_content3;
		
		CTextViewList shop_content;
		CTextViewList interestNum;
		ImageView interestBox;
		
	}
}
