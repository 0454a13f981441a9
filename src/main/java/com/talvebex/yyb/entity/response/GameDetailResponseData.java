/*
 * Holds one game's details: id, name, icon, size, type name, introduction, an Android download
 * address, a download image and a list of screenshots. It implements Serializable, so a whole
 * detail object can be passed in an Intent or Bundle. It only stores values, and no member derives
 * or checks one.
 */
package com.talvebex.yyb.entity.response;

import java.io.Serializable;
import java.util.List;

//游戏详情的接口
public class GameDetailResponseData implements Serializable {
    /**
     * All scalar values, size included, are kept as Strings, so any number formatting is left to
     * whoever shows them.
     */
    private String id;
    private String name;
    private String icon;
    private String size;
    /**
     * The download address and the download image are separate fields, and this class keeps no
     * link between them.
     */
    private String android_down_address;
    private String down_url_png;
    private String type_name;
    private String introduction;
    /**
     * Stays null until set; nothing here gives it an empty list by default.
     */
    private List<String> screenshots;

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

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getAndroid_down_address() {
        return android_down_address;
    }

    public void setAndroid_down_address(String android_down_address) {
        this.android_down_address = android_down_address;
    }

    public String getDown_url_png() {
        return down_url_png;
    }

    public void setDown_url_png(String down_url_png) {
        this.down_url_png = down_url_png;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<String> getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(List<String> screenshots) {
        this.screenshots = screenshots;
    }
}
