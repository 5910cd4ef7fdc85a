/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.zennerix.daebakcoupon.sjhong;

public class DataBanner {
}
