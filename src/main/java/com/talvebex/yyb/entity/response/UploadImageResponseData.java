/*
 * Carries the id returned for an uploaded picture, held as text.
 */
package com.talvebex.yyb.entity.response;

//上传图片的接口
public class UploadImageResponseData {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
