package com.aliyun.alink.linksdk;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755032;
        public static final int ic_launcher_round = 2131755036;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int version = 2131886089;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131952266;

        private string() {
        }
    }
}
