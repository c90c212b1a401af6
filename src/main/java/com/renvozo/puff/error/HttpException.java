/*
 * Holds a failed policy request's address, status code and server message as fields, and also
 * joins the code and message into the exception text.
 */
package com.renvozo.puff.error;

/** A policy request that the server answered with an error. */
public class HttpException extends Exception {
    private final String url;
    private final int responseCode;
    private final String responseMessage;

    public HttpException(String url, int responseCode, String responseMessage) {
        // The text reads "HTTP <code>: <message>". For example, 404 with "Not Found" gives "HTTP
        // 404: Not Found", and a null message prints as "null".
        super("HTTP " + responseCode + ": " + responseMessage);
        this.url = url;
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public String getUrl() {
        return url;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
