/*
 * Describes one result of the game search, made of the id, name, icon and OS type name. It
 * implements Serializable, so a whole result can be put into an Intent or Bundle. All of its
 * fields are Strings, which keeps that possible.
 */
package com.talvebex.yyb.entity.response;

import java.io.Serializable;

//代练游戏搜索的接口
public class DlGameSearchResponseData implements Serializable {
    private String game_id;
    private String game_name;
    private String icon;
    private String os_type_name;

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

    public String getOs_type_name() {
        return os_type_name;
    }

    public void setOs_type_name(String os_type_name) {
        this.os_type_name = os_type_name;
    }
}
