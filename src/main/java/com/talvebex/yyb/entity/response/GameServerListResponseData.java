/*
 * Carries one entry of the server opening list: server name, start time, description and status.
 * All four are the raw text received, and the getters do no conversion.
 */
package com.talvebex.yyb.entity.response;

//开服列表的接口
public class GameServerListResponseData {
    private String server_name;
    private String start_time;
    private String desc;
    private String status;

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
