/*
 * Holds one downloaded coupon together with its shop's names. The per-download fields are down_no
 * and down_use. The coupon's own details include its deadline, issue and download counts, limit
 * and image. Names and explanations come in pairs with _c and _t suffixes.
 */
package com.zennerix.daebakcoupon.sjhong3;

public class DataCoupon {
    public int down_no = 0;
    public String down_use = ""; //사용한 쿠폰(Y) / 다운받은 쿠폰(N)

    public int coupon_no = 0;
    public String coupon_dead_line = "";
    public int coupon_total_cnt = 0;  //총 쿠폰 발행 수량
    public int coupon_down_cnt = 0;   //다운 받은 수량

    public String coupon_name_c = "";
    public String coupon_name_t = "";

    public int coupon_limit_cnt = 0;
    public String coupon_explain_c = "";
    public String coupon_explain_t = "";
    public String coupon_img = "";

    public String shop_name_c = "";
    public String shop_name_t = "";
}
