/*
 * Carries one entry of the recharge history: the game's name and icon, the amount and real amount,
 * the payment way and status, the discount type and the creation time. Every value is kept as the
 * text received, and no getter parses or formats it. Callers turn amounts into numbers and times
 * into dates themselves.
 */
package com.talvebex.yyb.entity.response;

//充值记录的接口
public class RechargeListResponseData {
    private String game_name;
    private String icon;
    private String amount;
    /**
     * This is kept apart from amount, and nothing here relates the two, so any comparison or
     * discount arithmetic is up to the caller.
     */
    private String real_amount;
    private String pay_way;
    private String pay_status;
    private String discount_type;
    private String create_time;

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public void setReal_amount(String real_amount) {
        this.real_amount = real_amount;
    }

    public String getPay_way() {
        return pay_way;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
