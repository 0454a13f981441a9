/*
 * Holds a time value and separate iOS and Android prices as strings, each passed through its
 * getter and setter unchanged. Nothing here parses or checks them, so a null or non-numeric price
 * reaches the caller as it is.
 */
package com.talvebex.yyb.entity.response;

//根据区服和时长，计算商品售价接口
public class SectionPriceResponseData {
    private String time;
    private String price_ios;
    private String price_android;

    public String getPrice_android() {
        return price_android;
    }

    public void setPrice_android(String price_android) {
        this.price_android = price_android;
    }

    public String getPrice_ios() {
        return price_ios;
    }

    public void setPrice_ios(String price_ios) {
        this.price_ios = price_ios;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
