/*
 * Holds four strings returned for an Alipay order request, named for an MD5 signature, order info,
 * order signature and out trade number. The getters and setters pass values through unchanged with
 * no parsing or checks, so any field may be null.
 */
package com.talvebex.yyb.entity.response;

public class AlipayResponseData {
    private String md5_sign;
    private String order_info;
    private String order_sign;
    private String out_trade_no;

    public String getMd5_sign() {
        return md5_sign;
    }

    public void setMd5_sign(String md5_sign) {
        this.md5_sign = md5_sign;
    }

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }

    public String getOrder_sign() {
        return order_sign;
    }

    public void setOrder_sign(String order_sign) {
        this.order_sign = order_sign;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }
}
