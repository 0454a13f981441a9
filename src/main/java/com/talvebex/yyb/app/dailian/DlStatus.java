/*
 * Integer status codes in two groups, PUB_ and OR_, where a name found in both groups has the same
 * value in each, so codes from either group compare equal by value.
 */
package com.talvebex.yyb.app.dailian;

public class DlStatus {
    public static final int PUB_UN_PAY = 0;
    public static final int PUB_PUBLISHED = 1;
    public static final int PUB_UN_LOG = 2;
    public static final int PUB_DLING = 3;
    public static final int PUB_DONE = 4;
    public static final int PUB_DUE = 5;
    public static final int PUB_CLOSED = 6;
    /**
     * The values are not contiguous: 41 and 11 lie outside 0 to 6.
     */
    public static final int PUB_CONFIRMED = 41;
    public static final int PUB_LOCKED = 11;



    public static final int OR_UN_PAY = 0;
    public static final int OR_DLING = 3;
    public static final int OR_DONE = 4;
    public static final int OR_DUE = 5;
    public static final int OR_CLOSED = 6;
    public static final int OR_CONFIRMED = 41;
    public static final int OR_UN_LOG = 2;

}
