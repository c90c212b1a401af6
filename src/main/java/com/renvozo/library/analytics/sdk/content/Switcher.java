package com.renvozo.library.analytics.sdk.content;

/**
 * The collection switches of the SDK. A pelviBex-only switch is set by the cloud config alone;
 * the others can also be set by the app.
 */
public enum Switcher {
    NETWORK("network", false),
    WIFI("wifi", false),
    LOCATION("location", true),
    APP_LIST("app_list", true);

    private final String name;
    private final boolean pelviBexOnly;

    Switcher(String name, boolean pelviBexOnly) {
        this.name = name;
        this.pelviBexOnly = pelviBexOnly;
    }

    public String getName() {
        return name;
    }

    public boolean isPelviBexOnly() {
        return pelviBexOnly;
    }
}
