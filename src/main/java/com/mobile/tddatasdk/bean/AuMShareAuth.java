/*
 * 分享授权: the share authorisation a channel of a shared host carries (Channel.setAuMShareAuth).
 */
package com.mobile.tddatasdk.bean;

import java.io.Serializable;

public class AuMShareAuth implements Serializable {

    private static final long serialVersionUID = 1L;
}
