package http.callback;

/**
 * Callbacks run on the worker thread that performs the requests, not on the main thread.
 */
public abstract class HttpCallback {
    
    /** @return false to stop handling the remaining requests */
    public abstract boolean onResponse(String url, long taskId, String response);
    
    /**
     * @param statusCode http status code, -1 if there was no response, or 0 if the request threw
     * @param exception  error, or null
     */
    public void onError(String url, long taskId, int statusCode, Exception exception) {}
    
    /** Called after all requests have been handled. */
    public void onStart() {}
    
    /** percent: 0-100, over all requests of the call */
    public void onProgress(String url, long taskId, int percent) {}
    
    /** Called each time a request has been queued. */
    public void onFinish() {}
}
