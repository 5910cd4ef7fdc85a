/*
 * Holds shared server constants: each request URL is the base address plus a fixed path, and the
 * push sender id is kept here as well.
 */
package com.zennerix.daebakcoupon.util;

public class Global {

    /**
     * Every URL below is built from this base, so changing it moves all requests together.
     */
    static public final String BASE_URL                      = "https://203.0.113.10/";

    public static final String URL_GET_LOGIN = BASE_URL + "checkupDaebackLogin.go";           // 로그인
    public static final String URL_GET_REG_MEMBER = BASE_URL + "addDaebakMembers.go";         // 회원가입
    public static final String URL_GET_RESET_PASSWORD = BASE_URL + "DaebackresetPwAskedPage.go"; // 비밀번호재질문

    public static final String URL_SAVE_GCM                 = BASE_URL + "saveGCMID.go";                  // 푸쉬 등록

    public static final String PROJECT_ID =  "YOUR_GCM_SENDER_ID";
}
