package com.zennerix.daebakcoupon.sjhong3;

/**
 * Plain ad or notice record; every field starts as 0 or an empty string.
 */
public class DataAD {
    public int ad_no =0;
    public int ad_location = 0;
    public int ad_order = 0;    //순위
    public String ad_img = "";  //이미지 경로
    public int ad_type = 0;		// 1 = link, 2 = shop
    public int ad_language = 0;
    public String ad_url = ""; // ad_type = 1 일때
    public int ad_notice = 0;    //0 = 광고. > 1 = 공지
    public String ad_title = "";    //팝업타이틀
    public int ad_town = 0;     //읍면동 번호
    public int ad_city = 0;     //시군구 번호
}
