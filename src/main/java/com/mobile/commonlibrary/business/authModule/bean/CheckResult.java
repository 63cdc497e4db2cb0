/*
 * Reports whether an action is allowed, with a message, and holds false and null until set.
 */
package com.mobile.commonlibrary.business.authModule.bean;

public class CheckResult {

    /**
     * 能不能
     */
    private boolean can;
    private String message;

    public boolean isCan() {
        return can;
    }

    public void setCan(boolean can) {
        this.can = can;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
