/*
 * Contract for one stage of an upload pipeline: run it on a chain, map its failure to a response,
 * handle commands, name itself.
 */
package app.intercept;

import com.renvozo.puff.Puff;
import com.renvozo.puff.interceptor.PuffCommand;

public interface UploadInterceptor {
    Puff.Response intercept(Chain chain) throws Exception;

    interface Chain {
    }
    Puff.Response onError(Throwable e);

    void  handleCommand(Chain chain, PuffCommand cmd);

    String getName();
}
