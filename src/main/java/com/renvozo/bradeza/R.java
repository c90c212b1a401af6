package com.renvozo.bradeza;

/*
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class string {
        public static final int bradeza_channel = 0x7f100369;
        private string() {}
    }
}
