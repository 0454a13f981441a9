/*
 * Wraps the bind-balance text from a response and returns it as a whole-number string.
 */
package com.talvebex.yyb.entity.response;

public class BindBalanceResponseData {
    private String bind_balance;           //绑币余额

    /**
     * Casting to int drops the fraction, e.g. "12.9" gives "12" and "-3.7" gives "-3"; null or
     * unparsable text gives "0".
     */
    public String getBind_balance() {
        if(bind_balance!=null){
            try{
                float a=Float.parseFloat(bind_balance);
                int b=(int)a;
                return b+"";
            }catch (Exception e){

            }
        }

        return "0";
    }

    public void setBind_balance(String bind_balance) {
        this.bind_balance = bind_balance;
    }
}
