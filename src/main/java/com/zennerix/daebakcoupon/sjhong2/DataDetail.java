package com.zennerix.daebakcoupon.sjhong2;

/**
 * Flat record of one shop, up to two coupons (c1/c2), a popularity entry (p) and the matching two
 * download records (d1/d2). The _c and _t suffixes mark simplified and traditional Chinese text.
 */
public class DataDetail {
	public int s_shop_no; // 상점 넘버
	public String s_shop_name_c; // 상점 중국 명 (간체)
	public String s_shop_name_t; // 중국 번체
	public String s_shop_name_k; // 한글 명
	public int s_shop_popular; // 상점 인기 횟수
	public String s_shop_photo1; // 상점 img 1
	public String s_shop_photo2; // 상점 img 2
	public String s_shop_photo3; // 상점 img 3
	public String s_shop_photo4; // 상점 img 4
	public String s_shop_photo5; // 상점 img 5
	public String s_shop_photo6; // 상점 img 6
	public String s_shop_photo7; // 상점 img 7
	public String s_shop_photo8; // 상점 img 8
	public String s_shop_photo9; // 상점 img 9
	public String s_shop_photo10; // 상점 img 10
	public String s_shop_photo11; // 상점 img 11
	public String s_shop_photo12; // 상점 img 12
	public String s_shop_tel; // 상점 tel
	public String s_shop_add_c; // 상점 add 간체
	public String s_shop_add_t; // 상점 add 번체
	public String s_shop_hour_c; // 상점 hour 간체
	public String s_shop_hour_t; // 상점 hour 번체
	public String s_shop_etc_c; // 상점 etc 간체
	public String s_shop_etc_t; // 상점 etc 번체
	public String s_shop_detail_c; // 상점 detail 간체
	public String s_shop_detail_t; // 상점 detail 번체
	public String s_shop_price_c; // 상점 price 간체
	public String s_shop_price_t; // 상점 price 번체
	
	public int c1_coupon_no; // 쿠폰번호1
	public String c1_coupon_name_t; // 쿠폰 Name 번체
	public String c1_coupon_name_c; // 쿠폰 Name 간체
	public int c1_coupon_total_cnt;// 쿠폰 전체 수량
	public int c1_coupon_down_cnt; // 쿠폰 다운 수량
	public String c1_coupon_img; // imgpath
	public String c1_coupon_explain_c; // 설명 간체
	public String c1_coupon_explain_t; // 설명 번체
	
	public int c2_coupon_no; // 쿠폰번호2
	public String c2_coupon_name_t; // 쿠폰 Name 번체
	public String c2_coupon_name_c; // 쿠폰 Name 간체
	public int c2_coupon_total_cnt;// 쿠폰 전체 수량
	public int c2_coupon_down_cnt; // 쿠폰 다운 수량
	public String c2_coupon_img; // imgpath
	public String c2_coupon_explain_c; // 설명 간체
	public String c2_coupon_explain_t; // 설명 번체
	
	public int p_popular_no; // 인기 번호
	public int p_popular_user_no; // 인기 하는 유저
	public int p_popular_shop_no; // 인기 샾 번호
	
	public int d1_down_no; // download no
	public String d1_down_use; // 사용 여부
	public String d1_coupon_dead_line; // 마감
	public String d1_down_time; // 다운 시간
	public String d1_down_use_time; // 사용 시간
	
	public int d2_down_no; // download no
	public String d2_down_use; // 사용 여부
	public String d2_coupon_dead_line; // 마감
	public String d2_down_time; // 다운 시간
	public String d2_down_use_time; // 사용 시간
	
	/**
	 * Every string starts as "" and every number as 0, so readers never see null for a field the
	 * response left out.
	 */
	public DataDetail() {
		s_shop_no = 0; // 상점 넘버
		s_shop_name_c = ""; // 상점 중국 명 (간체)
		s_shop_name_t = ""; // 중국 번체
		s_shop_name_k = ""; // 한글 명
		s_shop_popular = 0; // 상점 인기 횟수
		s_shop_photo1 = ""; // 상점 img 1
		s_shop_photo2 = ""; // 상점 img 2
		s_shop_photo3 = ""; // 상점 img 3
		s_shop_photo4 = ""; // 상점 img 4
		s_shop_photo5 = ""; // 상점 img 5
		s_shop_photo6 = ""; // 상점 img 6
		s_shop_photo7 = ""; // 상점 img 7
		s_shop_photo8 = ""; // 상점 img 8
		s_shop_photo9 = ""; // 상점 img 9
		s_shop_photo10 = ""; // 상점 img 10
		s_shop_photo11 = ""; // 상점 img 11
		s_shop_photo12 = ""; // 상점 img 12
		s_shop_tel = ""; // 상점 tel
		s_shop_add_c = ""; // 상점 add 간체
		s_shop_add_t = ""; // 상점 add 번체
		s_shop_hour_c = ""; // 상점 hour 간체
		s_shop_hour_t = ""; // 상점 hour 번체
		s_shop_etc_c = ""; // 상점 etc 간체
		s_shop_etc_t = ""; // 상점 etc 번체
		s_shop_detail_c = ""; // 상점 detail 간체
		s_shop_detail_t = ""; // 상점 detail 번체
		s_shop_price_c = "";
		s_shop_price_t = "";
		
		c1_coupon_no = 0; // 쿠폰번호1
		c1_coupon_name_t = ""; // 쿠폰 Name 번체
		c1_coupon_name_c = ""; // 쿠폰 Name 간체
		c1_coupon_total_cnt = 0;// 쿠폰 전체 수량
		c1_coupon_down_cnt = 0; // 쿠폰 다운 수량
		c1_coupon_img = ""; // imgpath
		c1_coupon_explain_c = ""; // 설명 간체
		c1_coupon_explain_t = ""; // 설명 번체
		
		c2_coupon_no = 0; // 쿠폰번호2
		c2_coupon_name_t = ""; // 쿠폰 Name 번체
		c2_coupon_name_c = ""; // 쿠폰 Name 간체
		c2_coupon_total_cnt = 0;// 쿠폰 전체 수량
		c2_coupon_down_cnt = 0; // 쿠폰 다운 수량
		c2_coupon_img = ""; // imgpath
		c2_coupon_explain_c = ""; // 설명 간체
		c2_coupon_explain_t = ""; // 설명 번체
		
		p_popular_no = 0; // 인기 번호
		p_popular_user_no = 0; // 인기 하는 유저
		p_popular_shop_no = 0; // 인기 샾 번호
		
		d1_down_no = 0; // download no
		d1_down_use = ""; // 사용 여부
		d1_coupon_dead_line = ""; // 마감
		d1_down_time = ""; // 다운 시간
		d1_down_use_time = ""; // 사용 시간
		
		d2_down_no = 0; // download no
		d2_down_use = ""; // 사용 여부
		d2_coupon_dead_line = ""; // 마감
		d2_down_time = ""; // 다운 시간
		d2_down_use_time = ""; // 사용 시간
		
	}
	

}
