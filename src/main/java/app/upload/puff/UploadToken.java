/*
 * Wraps only the original token string, which toString returns; the return URL and access key
 * arguments are not kept.
 */
package app.upload.puff;

public final class UploadToken {

    public final String token;

    public UploadToken(String returnUrl, String originToken, String accessKey) {
        token = originToken;
    }

    @Override
    public String toString() {
        return token;
    }

    /**
     * UploadRouter compares against this instance by identity to detect a rejected token.
     */
    public static UploadToken EMPTY = new UploadToken("", "", "");

}
