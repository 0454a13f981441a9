/*
 * Holds the discount type code as raw text; the getter returns it unconverted, so callers compare
 * strings such as "-1" rather than numbers.
 */
package com.talvebex.yyb.entity.response;

//获取返利类型的接口
public class DiscountTypeResponseData {
    private String discount_type;    //枚举类型-1,0,1,2,-1表示不存在，0表示首充(非退游充值)，1表示原有玩家充值，2表示退游首冲

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }
}
