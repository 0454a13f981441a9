/*
 * Shortens a string to at most its first 16 characters; a 19-character value loses its last 3.
 */
package com.talvebex.yyb.utils;

public class TimeUtils {
    public static String subTime(String time){
        if(time.length() > 16){
            return time.substring(0,16);
        }
        return time;
    }
}
