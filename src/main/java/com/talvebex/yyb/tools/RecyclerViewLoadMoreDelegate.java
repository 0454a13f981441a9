/*
 * Declares an empty public class with no fields or methods.
 */
package com.talvebex.yyb.tools;

public class RecyclerViewLoadMoreDelegate {
}
