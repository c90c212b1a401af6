package com.renvozo.bradeza.mtpush;

public final class R {
    private R() {
    }
}
