package com.renvozo.puff;

/**
 * The kind of file ("photo", ...) a token is asked for, with the suffix used when the file path
 * has none.
 */
public class PuffFileType {

    public static final PuffFileType PHOTO = new PuffFileType("photo", "jpg");

    public final String type;
    public final String suffix;

    public PuffFileType(String type, String suffix) {
        this.type = type;
        this.suffix = suffix;
    }

    @Override
    public String toString() {
        return type;
    }
}
