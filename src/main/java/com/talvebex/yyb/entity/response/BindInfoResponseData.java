/*
 * Carries a user's phone binding, made of the user id and the bound phone number, each a plain
 * String property.
 */
package com.talvebex.yyb.entity.response;

//手机绑定信息的接口
public class BindInfoResponseData {
    private String user_id;
    private String phone;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
