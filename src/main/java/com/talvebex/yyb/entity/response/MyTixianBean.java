/*
 * Public string fields for one record with amount, real amount, rate and payee details, all kept
 * as unparsed text with no accessors.
 */
package com.talvebex.yyb.entity.response;

public class MyTixianBean {

    public String id;
    public String user_id;
    public String amount;
    public String real_amount;
    public String rate;
    public String real_name;
    public String id_number;
    public String alipay_account;
    public String status;
    public String create_time;
    public String update_time;
}
