/*
 * Pairs a description with an error code. The fields are public, and the no-argument constructor
 * leaves them null and 0.
 */
package com.pellarel.bean;

public class CWRealPlayStatusInfo {
    public String description;
    public int errorCode;

    public CWRealPlayStatusInfo(String description, int errorCode) {
        this.description = description;
        this.errorCode = errorCode;
    }

    public CWRealPlayStatusInfo() {
    }
}
