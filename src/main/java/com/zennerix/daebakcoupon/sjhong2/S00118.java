/*
 * Shop detail screen for the travel business type: it sets mShop_type before the base onCreate
 * runs, then calls getDetail.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.os.Bundle;

import com.zennerix.daebakcoupon.sjhong.BusinessType;

public class S00118 extends ShopDetailActivity {

	// lifecycle
	@Override
	protected void onCreate(Bundle arg0) {
		mShop_type = BusinessType.travel;
		super.onCreate(arg0);
		getDetail();
	}

	@Override
	public void OnReceiveMsgFromActivity(int msg, Object obj1, Object obj2) {
		
	}
}
