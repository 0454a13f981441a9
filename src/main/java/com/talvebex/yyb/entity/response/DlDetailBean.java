/*
 * A Serializable detail record whose public fields are filled directly, and unlike DlAccountBean
 * its fields start as null. Because pic_url is typed as a List, serializing the object succeeds
 * only if the list assigned to it is itself serializable.
 */
package com.talvebex.yyb.entity.response;

import java.io.Serializable;
import java.util.List;

public class DlDetailBean implements Serializable {
    public String id;
    public String complaint_status;
    public String status;
    public String pay_order_number;
    public String game_name;
    public String game_id;
    public String os_type_name;
    public String login_time;
    public String type_text;
    public String title;
    public String description;
    public String price;
    public String deposit;
    public String order_number;
    public String type;
    public String create_time;
    public List<String> pic_url;
    public String pic_ids;
    public String icon;
    public String start_time;
    public String end_time;
}
