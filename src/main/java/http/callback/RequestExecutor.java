/*
 * Contract for running batches of HTTP parameters with one callback, and for cancelling by URL.
 */
package http.callback;

import http.model.HttpParams;

public interface RequestExecutor {
    
    void execute(HttpCallback callback, HttpParams... httpParams);
    
    void cancel(String url);
}
