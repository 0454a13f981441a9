/*
 * Holds one banner, made of its picture and the id of the game it belongs to, with plain getters
 * and setters.
 */
package com.talvebex.yyb.entity.response;

//首页广告横幅
public class BannerResponseData {
    private String pic;
    private String game_id;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }
}
