package com.renvozo.puff.error;

/** The server already holds a file under the token's key (status 614). */
public class FileExistsException extends Exception {
    public FileExistsException() {
        super("file exists");
    }
}
