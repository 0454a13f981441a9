/*
 * Holds the preference file name and keys for the user store; interface fields are implicitly
 * public static final, so all of them are constants.
 */
package com.talvebex.yyb.data.user;

public interface UserParamsNames {
    public String FILE_NAME = "yyp_user_info";

    public String USER_ID = "user_id";
    public String TOKEN = "token";
    public String IS_LOGIN = "isLogin";
    public String PHONE = "_phone";
    public String NICKNAME = "_nickname";
    public String ACCOUNT = "_account";
    public String BALANCE="_balance"; //账户余额
}
