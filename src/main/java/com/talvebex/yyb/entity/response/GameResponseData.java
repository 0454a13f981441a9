/*
 * Holds one entry of the game list answer, with every value kept as text. The setters store values
 * unchanged, but the two discount getters pass them through oneDecimal. A stored "8" therefore
 * reads back as "8.0" while the field itself keeps "8".
 */
package com.talvebex.yyb.entity.response;

import java.io.Serializable;
import java.text.DecimalFormat;

//游戏列表的接口
public class GameResponseData implements Serializable {
    private String id;
    private String name;
    private String icon;
    private String type_name;
    private String size;
    private String down_num;
    private String android_down_address;
    /**
     * This is the raw discount as received. Read it through getFirst_discount, which returns the
     * one-decimal form, not through the field.
     */
    private String first_discount;
    private String other_discount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDown_num() {
        return down_num;
    }

    public void setDown_num(String down_num) {
        this.down_num = down_num;
    }

    public String getAndroid_down_address() {
        return android_down_address;
    }

    public void setAndroid_down_address(String android_down_address) {
        this.android_down_address = android_down_address;
    }

    public String getFirst_discount() {
        return oneDecimal(first_discount);
    }

    public void setFirst_discount(String first_discount) {
        this.first_discount = first_discount;
    }

    public String getOther_discount() {
        return oneDecimal(other_discount);
    }

    public void setOther_discount(String other_discount) {
        this.other_discount = other_discount;
    }

    /** The discount with one decimal ("5" → "5.0"); a value that isn't a number stays as it is. */
    private static String oneDecimal(String discount) {
        try {
            // DecimalFormat rounds half-even, so "9.56" gives "9.6". Float.parseFloat throws on
            // null or on non-numeric text, and both cases land in the catch.
            return new DecimalFormat("0.0").format(Float.parseFloat(discount));
        } catch (Exception e) {
            // The stack trace is printed and the input goes back unchanged, so a null discount
            // reads back as null.
            e.printStackTrace();
            return discount;
        }
    }
}
