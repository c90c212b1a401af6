/*
 * Entry type of UploadResults.items, shared with the per-file callbacks and the responses.
 */
package app.apm.upload;

public class UploadResult {
    public UploadResult(String filePath, int connect, String responseCode) {

    }
}
