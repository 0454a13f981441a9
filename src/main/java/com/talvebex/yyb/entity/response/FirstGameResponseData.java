/*
 * Holds a game's id, name, icon and two discount values. Both discount getters convert numeric
 * text to one decimal place, e.g. "7" gives "7.0", and return the raw stored text when it is null
 * or not a number.
 */
package com.talvebex.yyb.entity.response;

import java.text.DecimalFormat;

//获取充值折扣信息的接口
public class FirstGameResponseData {
    private String game_id;
    private String game_name;
    private String icon;
    private String first_discount;     //退游后首充折扣
    private String other_discount;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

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

    /**
     * Builds a new DecimalFormat on each call with the default locale, so the decimal separator
     * follows the device locale.
     */
    public String getFirst_discount() {
        String value = "";
        try {
            float a = Float.parseFloat(first_discount);
            DecimalFormat df = new DecimalFormat("0.0");
            value = df.format(a);
        } catch (Exception e) {
            e.printStackTrace();
            value = first_discount;
        }
        return value;
    }

    public void setFirst_discount(String first_discount) {
        this.first_discount = first_discount;
    }

    /**
     * Applies the same formatting and fallback as getFirst_discount to other_discount.
     */
    public String getOther_discount() {
        String value = "";
        try {
            float a = Float.parseFloat(other_discount);
            DecimalFormat df = new DecimalFormat("0.0");
            value = df.format(a);
        } catch (Exception e) {
            e.printStackTrace();
            value = other_discount;
        }
        return value;
    }

    public void setOther_discount(String other_discount) {
        this.other_discount = other_discount;
    }
}
