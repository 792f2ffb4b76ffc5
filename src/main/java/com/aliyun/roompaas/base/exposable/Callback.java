package com.aliyun.roompaas.base.exposable;

/**
 * Answers an asynchronous call with its result or an error message.
 */
public interface Callback<T> {
    void onSuccess(T data);

    /**
     * Failures carry text only, with no code.
     */
    void onError(String errorMsg);
}
