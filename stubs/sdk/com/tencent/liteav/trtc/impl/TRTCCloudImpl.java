/* Stand-in for the Tencent TRTC SDK's cloud implementation (com.tencent.liteav.trtc.impl.TRTCCloudImpl). Written from its one call site in app/util/StringHelper: only the API log line. */
package com.tencent.liteav.trtc.impl;

import com.tencent.liteav.basic.log.TXCLog;

/** The TRTC cloud; only its API log is called. */
public class TRTCCloudImpl {
    public void apiLog(String msg) {
        TXCLog.i("TRTCCloudImpl", msg);
    }
}
