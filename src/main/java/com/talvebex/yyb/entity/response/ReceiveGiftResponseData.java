/*
 * Holds a single string field, novice, which its getter and setter pass through unchanged.
 */
package com.talvebex.yyb.entity.response;

//领取礼包的接口
public class ReceiveGiftResponseData {
    private String novice;

    public String getNovice() {
        return novice;
    }

    public void setNovice(String novice) {
        this.novice = novice;
    }
}
