/*
 * Builds the code -1 canceled response returned when a runnable's request was already sent.
 */
package app.apm.upload;

public class ResponseFactory {
    public static UploadResponse createCanceledResponse() {
        UploadResponse response = new UploadResponse();
        response.errorInfo = "call is canceled";
        response.code = -1;
        return response;
    }
}
