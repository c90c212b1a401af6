/*
 * Receives a url and path; DownloadHelper calls it right after enqueueing.
 */
package app.download;

public interface DownloadCallback {

    void onDownloaded(String url, String path);
}
