/*
 * Public string fields holding one order's game account details, including account and password,
 * with no accessors.
 */
package com.talvebex.yyb.entity.response;

public class MyOrderAccountBean {
    public String id;
    public String user_id;
    public String leveling_id;
    public String user_game_area;
    public String user_game_server;
    public String user_game_role;
    public String user_phone;
    public String user_account;
    public String user_password;
}
