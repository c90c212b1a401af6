/*
 * Logs the server of the call's current upload token and then passes the call on unchanged;
 * commands are only logged.
 */
package app.intercept;

import com.renvozo.puff.Puff;
import com.renvozo.puff.interceptor.PuffCommand;

import app.log.PuffLog;
import app.puff.impl.PuffCall;

/**
 * Stage after the token: logs the server the current token points at.
 */
public class PreConnectInterceptor implements UploadInterceptor {

    @Override
    public String getName() {
        return "PreConnect";
    }

    @Override
    public Puff.Response intercept(Chain chain) throws Exception {
        PuffCall call = ((ChainContext) chain).call;
        // The token may be null here, in which case "null" is logged and the chain still proceeds.
        Puff.UploadToken token = call.getCurrentBlock();
        PuffLog.debugFormat("upload server: %s", token != null ? token.server : null);
        return ((ChainContext) chain).proceed(call);
    }

    @Override
    public Puff.Response onError(Throwable e) {
        // Shares the upload label and the -20003 code with PreUploadInterceptor, so failures in
        // the two stages look alike to the caller.
        return new Puff.Response(new Puff.Error("upload", e.toString(), -20003));
    }

    @Override
    public void handleCommand(Chain chain, PuffCommand cmd) {
        PuffLog.debug("onHandleCommand " + getName());
    }
}
