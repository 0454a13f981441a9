package com.talvebex.yyb.base;

/**
 * Result listener of a task that yields a T.
 */
public interface BaseActionListener<T> {

    void onSuccess(T data);

    void onFailure(String msg);

    void onFinish();

    void onStart();
}
