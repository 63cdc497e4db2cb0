package com.mobile.basesdk.bean;

/**
 * 图片流中的一帧 (passed between the picture-stream calls and their callback)
 */
public class FacePicInfo {
}
