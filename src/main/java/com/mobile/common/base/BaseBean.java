package com.mobile.common.base;

/**
 * 服务器应答的外层: {"ret": 0, "content": ...}; ret 0 is success.
 */
public class BaseBean<T> {
    private int ret = -1;
    private T content;

    public boolean isSuccess() {
        return ret == 0;
    }

    public T getContent() {
        return content;
    }
}
