/*
 * Reports an operation's start, its string result and its finish.
 */
package com.example.sanqing.util.callback;

/**
 * 结果的回调
 */
public interface Callback {

    void onFinish();

    void onResult(String result);

    void onStart();
}
