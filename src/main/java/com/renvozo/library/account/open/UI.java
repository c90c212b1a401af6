package com.renvozo.library.account.open;

/** Full-screen or half-screen (dialog) login pages. */
public enum UI {
    FULL_SCREEN,
    HALF_SCREEN
}
