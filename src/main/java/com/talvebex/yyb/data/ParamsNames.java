/*
 * Declares an empty interface with no constants or methods.
 */
package com.talvebex.yyb.data;

public interface ParamsNames {
}
