package com.renvozo.bradeza.oppo;

public final class R {
    private R() {
    }
}
