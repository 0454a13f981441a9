/*
 * Public string fields for one order list item, read and written directly with no accessors.
 * has_new_msg holds "1" or "0" as text, so it is compared as a string rather than parsed.
 */
package com.talvebex.yyb.entity.response;

public class DlOrderItemResponseData {

    public String id;  //租赁订单id
    public String pay_status;
    public String deposit;//解押金
    public String end_time;//结束时间
    public String game_id;
    public String game_name;
    public String has_new_msg;//是否存在新的消息提示,1表示存在，0表示不存在
    public String icon;
    public String os_type_name;//os平台
    public String pay_order_number;//支付订单
    public String price;//每天的租金
    public String start_time;//开始时间
    public String status;//租赁状态
    public String status_text;//租号状态
    public String title;
    public String type;
    public String type_text;//租号状态
    public String leveling_id;
    public String create_time;
}
