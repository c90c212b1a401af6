/*
 * Carries one token result to the main thread. TokenUtil.postResult posts it to a main-looper
 * Handler, and run passes the stored code, message and bean unchanged to the callback.
 */
package app.upload;

import com.renvozo.mtuploader.bean.MtTokenBean;

public final class TokenCallbackRunnable implements Runnable {
    
    public final TokenUtil.TokenCallback callback;
    public final int code;
    public final String message;
    public final MtTokenBean bean;
    
    public TokenCallbackRunnable(TokenUtil.TokenCallback callback, int code, String message, MtTokenBean bean) {
        this.callback = callback;
        this.code = code;
        this.message = message;
        this.bean = bean;
    }
    
    @Override
    public void run() {
        callback.onTokenResult(code, message, bean);
    }
}
