/*
 * Wraps the single order_info string from the payment response.
 */
package com.talvebex.yyb.entity.response;

//代练支付宝支付的接口
public class DlPayResponseData {
    private String order_info;

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }
}
