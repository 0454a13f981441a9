/*
 * Carries one news list entry: its title and the url it links to, both as plain text.
 */
package com.talvebex.yyb.entity.response;

//资讯列表的接口
public class NewsResponseData {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
