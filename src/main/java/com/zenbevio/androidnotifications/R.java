package com.zenbevio.androidnotifications;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int big_icon = 2130968587;
        public static final int small_icon = 2130968621;
    }
}
