/*
 * Holds the channel settings: a promote id and account, plus the id, name and app id of one game.
 * Each field is a String with a plain getter and setter, and none of them converts or checks its
 * value.
 */
package com.talvebex.yyb.entity.response;

//渠道配置，读自 META-INF/mch.properties
public class ConfigData {
    private String promote_id;
    private String promote_account;
    /**
     * Game id, name and app id together describe one single game, not a list of games.
     */
    private String game_id;
    private String game_name;
    private String game_appid;

    public String getPromote_id() {
        return promote_id;
    }

    public void setPromote_id(String promote_id) {
        this.promote_id = promote_id;
    }

    public String getPromote_account() {
        return promote_account;
    }

    public void setPromote_account(String promote_account) {
        this.promote_account = promote_account;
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

    public String getGame_appid() {
        return game_appid;
    }

    public void setGame_appid(String game_appid) {
        this.game_appid = game_appid;
    }
}
