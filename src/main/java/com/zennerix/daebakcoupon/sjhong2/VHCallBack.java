/*
 * Generic callback that delivers either a typed result or a bare error signal.
 */
package com.zennerix.daebakcoupon.sjhong2;

public interface VHCallBack<T> {
	public void result(T arg);
	public void error();
}
