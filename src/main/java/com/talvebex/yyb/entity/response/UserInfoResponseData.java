/*
 * Carries the user's profile: account and contact details, balance, real-name data, binding and
 * safe-password flags, and leveling and player scores. All sixteen values are stored and returned
 * as text with no parsing. Flags such as is_bind_phone and numbers such as money therefore reach
 * callers as strings that they compare or convert themselves.
 */
package com.talvebex.yyb.entity.response;

//用户信息的接口
public class UserInfoResponseData {
    private String account;
    private String nickname;
    private String sex;
    private String phone;
    private String qq;
    private String wx;
    /**
     * This is the balance as text. A caller that needs arithmetic parses it, and nothing here
     * guards against a null or non-numeric value.
     */
    private String money;
    private String auth_status;
    private String real_name;
    private String id_number;
    private String alipay_account;
    /**
     * This flag is held as a string, so callers compare text rather than booleans; its encoding is
     * whatever the answer sends.
     */
    private String is_bind_phone;
    private String is_set_safe_password;
    /**
     * The grade and the two scores below are plain text too, and no range or ordering is enforced
     * on them.
     */
    private String leveling_grade;
    private String leveling_score;
    private String player_score;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(String auth_status) {
        this.auth_status = auth_status;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public String getIs_bind_phone() {
        return is_bind_phone;
    }

    public void setIs_bind_phone(String is_bind_phone) {
        this.is_bind_phone = is_bind_phone;
    }

    public String getIs_set_safe_password() {
        return is_set_safe_password;
    }

    public void setIs_set_safe_password(String is_set_safe_password) {
        this.is_set_safe_password = is_set_safe_password;
    }

    public String getLeveling_grade() {
        return leveling_grade;
    }

    public void setLeveling_grade(String leveling_grade) {
        this.leveling_grade = leveling_grade;
    }

    public String getLeveling_score() {
        return leveling_score;
    }

    public void setLeveling_score(String leveling_score) {
        this.leveling_score = leveling_score;
    }

    public String getPlayer_score() {
        return player_score;
    }

    public void setPlayer_score(String player_score) {
        this.player_score = player_score;
    }
}
