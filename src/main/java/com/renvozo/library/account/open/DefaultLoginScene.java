package com.renvozo.library.account.open;

/** Which login pages a LoginBuilder may open first; ALL lets the router choose. */
public enum DefaultLoginScene {
    ALL
}
