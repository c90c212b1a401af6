package com.renvozo.puff.error;

/** The file is empty or larger than the token allows. */
public class FileSizeException extends Exception {
    public FileSizeException(String message) {
        super(message);
    }
}
