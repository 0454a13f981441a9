/*
 * Empty marker interface that presenter types can implement; it declares nothing.
 */
package com.talvebex.yyb;

public interface BasePresenter {
}
