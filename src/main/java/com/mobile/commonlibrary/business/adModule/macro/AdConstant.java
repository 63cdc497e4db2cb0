/*
 * Constants of the ad module.
 */
package com.mobile.commonlibrary.business.adModule.macro;

public class AdConstant {

    /**
     * 开屏广告类别：自有开屏广告 / 其他广告平台开屏广告
     */
    public enum SplashADType {
        SELF(0),
        OTHER(1);

        /**
         * The number for this type, 0 for the app's own splash and 1 for another ad platform's,
         * read back with getValue.
         */
        private final int value;

        SplashADType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
