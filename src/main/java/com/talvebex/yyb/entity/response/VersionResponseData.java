/*
 * Carries a version check answer: the version, the package size, the download url and the change
 * log, whose lines arrive as an array of strings.
 */
package com.talvebex.yyb.entity.response;

//版本检查的接口
public class VersionResponseData {
    private String version;
    private String size;
    private String down_url;
    private String[] chang_log;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String[] getChang_log() {
        return chang_log;
    }

    /**
     * The setter keeps the array itself, not a copy, so later changes to that array show through
     * getChang_log.
     */
    public void setChang_log(String[] chang_log) {
        this.chang_log = chang_log;
    }
}
