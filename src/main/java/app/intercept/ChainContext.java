package app.intercept;

import com.renvozo.puff.Puff;
import com.renvozo.puff.error.FileExistsException;
import com.renvozo.puff.interceptor.PuffCommand;

import app.puff.impl.PuffCall;

import java.util.List;

/**
 * One pass of a call through the interceptor list. A command bean is handed to every
 * interceptor's handleCommand; a file bean runs intercept, and a failure becomes that
 * interceptor's onError result.
 */
public class ChainContext implements UploadInterceptor.Chain {

    public final List<UploadInterceptor> interceptors;
    public final PuffCall call;
    private int index;

    public ChainContext(List<UploadInterceptor> interceptors, PuffCall call) {
        this.interceptors = interceptors;
        this.call = call;
    }

    public Puff.Response proceed(PuffCall call) throws Exception {
        if (index >= interceptors.size()) {
            return null;
        }
        UploadInterceptor interceptor = interceptors.get(index++);
        if (call.bean instanceof PuffCommand) {
            interceptor.handleCommand(this, (PuffCommand) call.bean);
            return proceed(call);
        }
        try {
            return interceptor.intercept(this);
        } catch (FileExistsException e) {
            // The dispatcher retries these with the next token.
            throw e;
        } catch (Throwable e) {
            return interceptor.onError(e);
        }
    }
}
