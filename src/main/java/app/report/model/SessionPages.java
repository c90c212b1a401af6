/*
 * Groups page visits under one session id; pages starts empty, so an untouched instance encodes as
 * a zero-length page list.
 */
package app.report.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面访问信息协议 Entity 对象
 *
 */

public class SessionPages {
    public String sessionId;
    public List<PageEntity> pages = new ArrayList<>();

    @Override
    public String toString() {
        return "{" +
                "session_id='" + sessionId + '\'' +
                ", pages=" + pages +
                '}';
    }
}
