/*
 * Integer constants for screen-split counts and device kinds, plus marker annotations.
 */
package com.dradatro.menu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MenuEnum {

    public static final int ONE_SCREEN = 1;
    public static final int FOUR_SCREENS = 4;
    public static final int NINE_SCREENS = 9;
    public static final int SIXTY_SCREENS = 16;

    public static final int IPC = 1;
    public static final int NVR = 2;

    /**
     * SOURCE retention drops these annotations at compile time, so they are absent from class
     * files and invisible to reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType{}

    @Retention(RetentionPolicy.SOURCE)
    public @interface StreamState{}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenState{}

}
