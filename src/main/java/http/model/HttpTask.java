/*
 * Pending-list entry that ties a request to its id and URL. CancelTask matches on these to cancel
 * the call.
 */
package http.model;

import app.net.RequestSpec;

public class HttpTask {
    public long id;
    public String url;
    public RequestSpec request;
    
    public HttpTask(long taskId, String url, RequestSpec request) {
        this.id = taskId;
        this.url = url;
        this.request = request;
    }
    
}
