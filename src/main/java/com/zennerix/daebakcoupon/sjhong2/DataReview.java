package com.zennerix.daebakcoupon.sjhong2;

/**
 * One review row. review_cnt holds the star score given to CustomReviewItem.setRating.
 */
public class DataReview {
	public boolean review_frist = false; // 첫 항목 여부
	public int review_no; //리뷰 넘버
	public int shop_no; //샵 넘버
	public int user_no; // 유저 넘버
	public String user_name; //  유저 이름
	public String review_write_time; // 리뷰 작성 시간
	public int review_cnt; // 리뷰 별점
	public String review_contents;// 리뷰 코멘트
	public int review_language;// 언어 구분
	public String review_on_off;// 리뷰 온 오프
	
	/**
	 * Defaults are "" and 0, so unfilled fields are never null.
	 */
	public DataReview() {
		review_frist = false;
		review_no = 0; //리뷰 넘버
		shop_no = 0; //샵 넘버
		user_no = 0; // 유저 넘버
		user_name = ""; //  유저 이름
		review_write_time = ""; // 리뷰 작성 시간
		review_cnt = 0; // 리뷰 별점
		review_contents = "";// 리뷰 코멘트
		review_language = 0;// 언어 구분
		review_on_off = "";// 리뷰 온 오프
	}
	
}
