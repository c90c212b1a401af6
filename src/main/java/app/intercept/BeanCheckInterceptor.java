/*
 * First upload stage, rejecting a file bean that lacks a module or file type before the chain goes
 * further; commands are only logged.
 */
package app.intercept;

import com.renvozo.puff.Puff;
import com.renvozo.puff.interceptor.PuffCommand;

import app.log.PuffLog;
import app.puff.impl.PuffCall;

/**
 * First stage: a bean needs a module and a file type, which name its tokens.
 */
public class BeanCheckInterceptor implements UploadInterceptor {

    @Override
    public String getName() {
        return "BeanCheck";
    }

    @Override
    public Puff.Response intercept(Chain chain) throws Exception {
        PuffCall call = ((ChainContext) chain).call;
        if (call.bean.module == null || call.bean.fileType == null) {
            // ChainContext catches this and returns onError's result instead, so the caller gets a
            // beanCheck error response with code -20004 rather than an exception.
            throw new IllegalArgumentException("module or fileType is null: " + call.bean);
        }
        return ((ChainContext) chain).proceed(call);
    }

    @Override
    public Puff.Response onError(Throwable e) {
        return new Puff.Response(new Puff.Error("beanCheck", e.toString(), -20004));
    }

    @Override
    public void handleCommand(Chain chain, PuffCommand cmd) {
        PuffLog.debug("onHandleCommand " + getName());
    }
}
