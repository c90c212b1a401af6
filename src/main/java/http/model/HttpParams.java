package http.model;

import java.util.HashMap;

public class HttpParams {
    public String url;
    //Object can not be the type of String[], which will be encoded by the error.
    public HashMap<String, Object> params;
    
    /**
     * Leaves url and params null. A null url is skipped when executed.
     */
    public HttpParams() {
        this(null, null);
    }
    
    /**
     * 请求参数
     */
    public HttpParams(String url, HashMap<String, Object> params) {
        // Null params means no form or file fields and no progress reporting.
        this.url = url;
        this.params = params;
    }
}
