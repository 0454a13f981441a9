/*
 * Carries one gift pack of the gift list as plain text: its id, its name and its description. The
 * description is named desribe in both the field and its accessors.
 */
package com.talvebex.yyb.entity.response;

//礼包列表的接口
public class GiftResponseData {
    private String gift_id;
    private String gift_name;
    private String desribe;

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getDesribe() {
        return desribe;
    }

    public void setDesribe(String desribe) {
        this.desribe = desribe;
    }
}
