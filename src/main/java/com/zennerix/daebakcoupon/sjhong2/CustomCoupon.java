/*
 * A coupon row widget whose right-hand button changes look and behaviour according to a mode held
 * in mType: downloadable, usable, or inert (event finished, expired, used). A tap in downloadable
 * mode calls the listener's download directly. A tap in usable mode opens a DialogCoupon with the
 * image path given to setCustomCouponListener. That dialog's use action asks for confirmation in a
 * CustomPopup2Dialog before calling the listener's use. A setType_ method must be called to leave
 * the inert start mode.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;

public class CustomCoupon extends LinearLayout implements ImageLoaderInterface {

	public TextView text1;
	public TextView text2;
	public ImageView img;
	public ImageView btn;
	private TextView btnText;
	private Context mContext;
	private CustomCouponListener mCustomCouponListener;
	
	private String mImg = "";
	
	String mTitle = "";
	String mContent = "";
	
	public void setCustomCouponListener(String imgPath, CustomCouponListener listener) {
		mImg = imgPath;
		mCustomCouponListener = listener;
	}
	
	public void setDialogText(String title, String content) {
		mTitle = title;
		mContent = content;
	}

	public CustomCoupon(Context context) {
		super(context);

		init(context);

	}

	public CustomCoupon(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);

	}

	/**
	 * These are the mode codes stored in mType; type_none is the start value and is shared by all
	 * three closed states.
	 */
	final int type_none = 0;
	final int type_down = 1;
	final int type_use = 2;
	
	int mType = type_none;
	private void init(Context context) {
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.widget_coupon, this, false);
		addView(v);

		img = (ImageView) v.findViewById(R.id.img);
		text1 = (TextView) v.findViewById(R.id.text1);
		text2 = (TextView) v.findViewById(R.id.text2);

		btn = (ImageView) v.findViewById(R.id.btn);
		btnText = (TextView) v.findViewById(R.id.btnText);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				
				// A new coupon dialog is built on every tap, even in modes that never show it.
				final DialogCoupon dialog = new DialogCoupon(mContext);
				dialog.setImg(mImg);
				dialog.setDialogCouponUseListener(new DialogCouponUseListener() {
					
					@Override
					public void useCoupon() {
						
						CustomPopup2Dialog pop2 = new CustomPopup2Dialog(mContext);
						pop2.setMessage(mContext.getString(R.string.쿠폰을_사용하시겠습니까));
						pop2.setCustomPopup2Listener(new CustomPopup2Listener() {
							
							@Override
							public void confirmed() {
								
								// mType is checked again at confirm time, so if the mode has
								// changed to anything but usable, use() is not called.
								if(mCustomCouponListener!=null) {
									
									Log.e("", "mType:"+mType);
									if(mType==type_use) {
										
										mCustomCouponListener.use();
										
									}
									
								}
								
								
								// Both answers close the coupon dialog here, while the popup
								// dismisses itself.
								dialog.dismiss();
							}

							@Override
							public void canceled() {
								dialog.dismiss();
							}
						});
						pop2.show();
						
						
					}
				});
				
				if(mType==type_use) {
					dialog.show();
				} else if (mType==type_down) {
					// There is no null check here, so a listener must be set before a downloadable
					// coupon's button is tapped. In inert mode a tap shows nothing.
					mCustomCouponListener.download();
				}
				
			}

		});

		
	}
	
	/**
	 * Each setter pairs a button image and label with the mode that the click handler reads.
	 */
	public void setType_canDown() {
		btn.setImageResource(R.drawable.shop_detail_coupon_right_01);
		btnText.setText(R.string.쿠폰받기);
		mType = type_down;
	}
	
	public void setTYPE_canUse() {
		btn.setImageResource(R.drawable.shop_detail_coupon_right_02);
		btnText.setText(R.string.쿠폰쓰기);
		mType = type_use;
	}
	
	
	
	/**
	 * The three closed states share one image and type_none and differ only in their label.
	 */
	public void setType_eventFinished(){
		btn.setImageResource(R.drawable.shop_detail_coupon_right_03);
		btnText.setText(R.string.쿠폰마감);
		mType = type_none;
	}

	public void setType_expired() {
		btn.setImageResource(R.drawable.shop_detail_coupon_right_03);
		btnText.setText(R.string.쿠폰만료);
		mType = type_none;
	}

	public void setType_used() {
		btn.setImageResource(R.drawable.shop_detail_coupon_right_03);
		btnText.setText(R.string.사용완료);
		mType = type_none;
	}
	
}
