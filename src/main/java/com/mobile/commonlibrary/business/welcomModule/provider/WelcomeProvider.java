/*
 * Lets other modules open the welcome screen in a new task, passing either a set of numeric state
 * values, a QR code text, or Ali platform values.
 */
package com.mobile.commonlibrary.business.welcomModule.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WelcomeProvider extends IProvider {

    public void newTaskOpenWelcome(Context context, String path, int event, String an, long size, int progress,
                                   int state, long iRecLen, int iStartLow, int iItemsCount);

    void newTaskOpenWelcomeWithQrcode(Context context, String text);

    void newTaskOpenWelcomeWithAli(Context context, int myPlatfromType, int state, String type, String token, int isDefultQuality);
}
