package com.renvozo.bradeza.sdk.info;

import java.io.Serializable;

/** The "pop" object of a push message: a dialog title, text and button labels. */
public class PopInfo implements Serializable {
    public String title;
    public String desc;
    public String[] buttons;
}
