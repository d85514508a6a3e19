package com.bradavan.dtcloud.push;

/**
 * 操作结果回调
 */
public interface DTIOperateCallback<T> {

    void onSuccess(T result, int code);

    /**
     * msg is a message text (or null), whatever T is.
     */
    void onFail(Object msg, int code, String detail);
}
