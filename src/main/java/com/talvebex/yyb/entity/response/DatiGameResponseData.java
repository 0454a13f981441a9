/*
 * Describes one entry in the question-bank game list, made of its id, name and icon, each a plain
 * String property with a getter and setter.
 */
package com.talvebex.yyb.entity.response;

//答题游戏列表的接口
public class DatiGameResponseData {
    private String game_id;
    private String game_name;
    private String icon;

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
}
