/*
 * Carries the single id returned when an order is taken, held as text.
 */
package com.talvebex.yyb.entity.response;

//代练接单的接口
public class IdResponseData {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
