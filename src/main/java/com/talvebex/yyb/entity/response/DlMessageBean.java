/*
 * A plain holder of one message record, with public string fields that stay null until assigned
 * and no methods.
 */
package com.talvebex.yyb.entity.response;

public class DlMessageBean {
    public String id;
    public String leveling_id;
    public String user_id;
    public String type;
    public String read_status;
    public String status;
    public String content;
    public String result;
    public String create_time;
    public String update_time;
}
