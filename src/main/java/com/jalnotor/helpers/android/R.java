package com.jalnotor.helpers.android;

public final class R {
    public static final class style {
        public static final int AppBaseTheme=0x7f0b000d;
        public static final int AppTheme=0x7f0b00ac;
    }
    public static final class string {
        public static final int app_name=0x7f09007d;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200da;
    }
}
