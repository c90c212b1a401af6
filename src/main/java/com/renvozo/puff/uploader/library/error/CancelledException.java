package com.renvozo.puff.uploader.library.error;

import java.io.IOException;

/** Thrown from the request body when the call was cancelled. */
public class CancelledException extends IOException {
    public CancelledException() {
        super("Canceled by user");
    }
}
