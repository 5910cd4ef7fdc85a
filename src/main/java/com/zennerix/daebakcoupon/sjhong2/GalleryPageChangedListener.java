/*
 * Single-method callback that receives a gallery page position.
 */
package com.zennerix.daebakcoupon.sjhong2;

public interface GalleryPageChangedListener {
    public void changed(int pos);
}
