/*
 * Lets an implementer supply a View through getPeaceHolderView.
 */
package com.zennerix.daebakcoupon.sjhong;

import android.view.View;

public interface PeaceHolderCallback {
	public View getPeaceHolderView();
}
