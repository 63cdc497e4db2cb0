package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * 通道的上报参数 (an element of VersionParas.VersionPara)
 */
public class ReportParameter implements Serializable {
}
