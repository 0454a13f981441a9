/*
 * Carries what a login answer gives back about the user: the user id, the account and the
 * nickname. Each is held as the text received, with no checks or conversion.
 */
package com.talvebex.yyb.entity.response;

//登录的接口
public class LoginResponseData {
    private String user_id;
    private String account;
    private String nickname;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
