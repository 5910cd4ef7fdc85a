/*
 * Holds a header row's title and date text, both set only through the constructor.
 */
package com.zennerix.daebakcoupon.sjhong3;

public class DataTitle {
    public String title = "";
    public String date = "";

    public DataTitle(String title, String date) {
        this.title = title;
        this.date = date;
    }
}
