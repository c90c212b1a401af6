package com.renvozo.puff.uploader.library.dynamic;

import com.renvozo.puff.Puff;

/** An upload step that failed, with the response it ended in when there is one. */
public class UploadException extends Exception {
    private Puff.Response response;

    public UploadException(String message) {
        super(message);
    }

    public UploadException(Throwable cause, Puff.Response response) {
        super(cause);
        this.response = response;
    }

    public Puff.Response getResponse() {
        return response;
    }

    public Throwable getThrowable() {
        return getCause() != null ? getCause() : this;
    }
}
