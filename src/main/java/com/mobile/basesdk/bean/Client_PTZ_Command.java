package com.mobile.basesdk.bean;

/**
 * 云台控制命令 as handed to the device SDK
 */
public class Client_PTZ_Command {
    public int cmd;
    public int speed;
    public int param;
}
