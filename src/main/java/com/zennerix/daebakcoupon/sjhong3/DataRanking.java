/*
 * Holds one row of the shop ranking list: shop number, rank text, name.
 */
package com.zennerix.daebakcoupon.sjhong3;

public class DataRanking {
    public int shop_no = 0;
    public String rank = "";    //순위
    public String name = "";    //업체이름
}
