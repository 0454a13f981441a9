/*
 * Declares one instance method whose body is empty, so calling it does nothing.
 */
package com.talvebex.yyb.utils;

public class ActivityUtils {

    public void startOtherActivity() {
    }
}
