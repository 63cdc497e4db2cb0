package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * 通道的云端版本信息 (an element of VersionParas.VersionPara)
 */
public class NewCloudVersionInfo implements Serializable {
}
