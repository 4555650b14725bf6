package com.midezo.lieyou.lego.event;

public final class R {

    private R() {

    }

    public static final class string {
        public static final int app_name = 2132017377;

        private string() {
        }
    }

}
