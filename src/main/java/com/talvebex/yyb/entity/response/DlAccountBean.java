/*
 * A Serializable bundle of listing and user account fields. Every field is public and starts as an
 * empty string rather than null, so unset fields read as "". No serialVersionUID is declared, so
 * the runtime derives one from the class's shape.
 */
package com.talvebex.yyb.entity.response;

import java.io.Serializable;

public class DlAccountBean implements Serializable {
    public String game_id="";
    public String os_type_name="";
    public String title="";
    public String description="";
    public String price="";
    public String start_time="";
    public String end_time="";
    public String pic_ids="";
    public String type="";
    public String deposit="";
    public String commission="";
    public String commission_percent="";
    public String command="";
    public String user_account="";
    public String user_password="";
    public String user_game_area="";
    public String user_game_server="";
    public String user_game_role="";
    public String user_phone="";
    public String user_id="";
}
