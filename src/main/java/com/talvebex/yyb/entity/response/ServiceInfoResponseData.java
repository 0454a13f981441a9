/*
 * Carries the customer service contact: a QQ number and the working hours, both as the text
 * received.
 */
package com.talvebex.yyb.entity.response;

//客服信息的接口
public class ServiceInfoResponseData {
    private String qq;
    private String work_time;

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWork_time() {
        return work_time;
    }

    public void setWork_time(String work_time) {
        this.work_time = work_time;
    }
}
