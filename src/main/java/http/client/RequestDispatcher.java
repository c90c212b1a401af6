/*
 * Forwards execute and cancel to a replaceable delegate executor, which is the HttpRequestExecutor
 * singleton by default.
 */
package http.client;

import http.callback.HttpCallback;
import http.callback.RequestExecutor;
import http.model.HttpParams;

public class RequestDispatcher implements RequestExecutor {
    
    public static volatile RequestDispatcher instance;
    public static RequestExecutor delegate;
    
    private RequestDispatcher() {
        // A delegate assigned before the first getInstance is kept. The field is public, so it can
        // also be swapped later, and the change affects every call through the dispatcher.
        if (delegate == null) {
            delegate = HttpRequestExecutor.getInstance();
        }
    }
    
    public static RequestDispatcher getInstance() {
        if (instance == null) {
            instance = new RequestDispatcher();
        }
        return instance;
    }
    
    @Override
    public void cancel(String url) {
        delegate.cancel(url);
    }
    
    @Override
    public void execute(HttpCallback callback, HttpParams... httpParams) {
        delegate.execute(callback, httpParams);
    }
}
