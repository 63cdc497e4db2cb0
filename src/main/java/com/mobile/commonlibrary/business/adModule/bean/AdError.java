/*
 * The reason an ad failed to load, handed to BaseADListener.onAdFailed: the ad platform's error
 * code and its message.
 */
package com.mobile.commonlibrary.business.adModule.bean;

public class AdError {

    public int code;

    public String msg;
}
