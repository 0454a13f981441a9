/*
 * Carries the result of a login: a success flag, which defaults to false, and the response data,
 * which stays null unless setData is called.
 */
package com.talvebex.yyb.entity.events;

import com.talvebex.yyb.entity.response.LoginResponseData;

public class LoginEvent {
    private boolean isLogin;  //是否登录成功。
    private LoginResponseData data; //返回的数据

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public LoginResponseData getData() {
        return data;
    }

    public void setData(LoginResponseData data) {
        this.data = data;
    }
}
