/*
 * Holds one discount entry for a game: ids, names, an icon, two discount values and a balance.
 * Both discount getters reformat numeric text to one decimal place and return the raw text when
 * parsing fails. The balance getter truncates to an integer string and returns "-1" when the value
 * is missing or unparsable.
 */
package com.talvebex.yyb.entity.response;

import java.text.DecimalFormat;

//获取绑定充值折扣信息的接口
public class BindCoinGameResponseData {
    private String id;                      //充值档期id
    private String game_id;
    private String name;                 // 赠送的充币数量， 在绑定币的时候需要显示的
    private String game_name;
    private String first_discount;     //退游后首充折扣
    private String other_discount;     //平台原有玩家
    private String icon;               //图片连接
    private String bind_balance; //绑币的余额，默认-1则表示不显示可用的绑币余额

    /**
     * Formats with one decimal using DecimalFormat's default half-even rounding and the default
     * locale's separator, e.g. "8.25" gives "8.2" and "9" gives "9.0".
     */
    public String getFirst_discount() {
        String value="";
        try {
            float a=Float.parseFloat(first_discount);
            DecimalFormat df = new DecimalFormat("0.0");
            value=df.format(a);
        }catch (Exception e){
            e.printStackTrace();
            value=first_discount;
        }
        return value;
    }

    public void setFirst_discount(String first_discount) {
        this.first_discount = first_discount;
    }

    /**
     * "-1" means no balance to show; e.g. "25.8" gives "25", while null or "abc" gives "-1".
     */
    public String getBind_balance() {
        String value="-1";
        if(bind_balance==null){
            return value;
        }
        try {
            float a=Float.parseFloat(bind_balance);
            int b=(int)a;
            value=b+"";
        }catch (Exception e){
            e.printStackTrace();
            value="-1";
        }
        return value;
    }

    public void setBind_balance(String bind_balance) {
        this.bind_balance = bind_balance;
    }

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
     * Uses the same one-decimal formatting and raw-text fallback as getFirst_discount.
     */
    public String getOther_discount() {
        String value="";
        try {
            float a=Float.parseFloat(other_discount);
            DecimalFormat df = new DecimalFormat("0.0");
            value=df.format(a);
        }catch (Exception e){
            e.printStackTrace();
            value=other_discount;
        }
        return value;
    }

    public void setOther_discount(String other_discount) {
        this.other_discount = other_discount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
