/*
 * Public string fields for one recharge record; status is text, "0" for unpaid and "1" for paid.
 */
package com.talvebex.yyb.entity.response;

public class MyRechargeBean {
    public String id;
    public String create_time;
    public String update_time;
    public String status;//0 未支付，1已支付
    public String description;
    public String money;
    public String order_number;
    public String out_ref_id;
}
