/*
 * Wraps the one id the server returns after a publish.
 */
package com.talvebex.yyb.entity.response;

//发布代练的接口
public class DlPublishResponseData {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
