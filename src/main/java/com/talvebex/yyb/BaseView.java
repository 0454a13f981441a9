/*
 * Contract for views that are handed their presenter, typed T, through setPresenter.
 */
package com.talvebex.yyb;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
