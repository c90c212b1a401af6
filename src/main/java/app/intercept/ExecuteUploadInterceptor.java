/*
 * Runs the actual upload as a pipeline stage: it takes the call from the chain context, requires
 * an uploader on it, and returns that uploader's response. Start and end marks with the elapsed
 * milliseconds are added to the call's UploadRecord around the upload. Failures become a
 * Puff.Response whose error has step "upload" and code -4001, and commands are only logged.
 */
package app.intercept;

import com.renvozo.puff.Puff;
import com.renvozo.puff.uploader.library.dynamic.UploadException;
import com.renvozo.puff.interceptor.PuffCommand;

import app.puff.impl.ErrorInfo;
import app.puff.impl.PuffCall;
import app.log.PuffLog;
import app.puff.upload.UploadRecord;
import app.upload.uploader.Uploader;

public class ExecuteUploadInterceptor implements UploadInterceptor{

    @Override
    public String getName() {
        return "ExecuteUpload";
    }

    @Override
    public Puff.Response intercept(Chain interceptorChain) throws Exception {
        PuffLog.debug("ExecuteUpload start");
        long onInterceptStart = System.currentTimeMillis(); // 计时
        // The chain is assumed to be a ChainContext; the shared PuffCall carries the uploader, the
        // record and, after the token stage, the current block.
        PuffCall call = ((ChainContext) interceptorChain).call;
        final Uploader uploader = call.uploadBlock;
        UploadRecord info = call.info;
        info.addStartListener(new ErrorInfo(getName() + ".onIntercept()"));
        // Checked after the start mark is recorded, so a missing uploader still leaves a start
        // entry in the record.
        if (uploader == null) {
            throw new UploadException("uploader is null");
        }
        Puff.Response puffCallResult = uploader.upload(call);
        // Only reached when upload returns normally; a thrown exception leaves no end mark.
        info.addEndListener(new ErrorInfo(getName() + ".onIntercept() :【 "+ (System.currentTimeMillis() - onInterceptStart) +" 】"));
        return puffCallResult;
    }

    @Override
    public Puff.Response onError(Throwable e) {
        // 出错阶段 upload，结果码 -4001
        Puff.Error puffError = new Puff.Error("upload", new StringBuilder()
                .append("Some error have occurred when we upload. msg: ")
                .append(e.toString())
                .toString(), -4001);
        return new Puff.Response(puffError);
    }

    @Override
    public void handleCommand(Chain interceptorChain,PuffCommand cmd) {
        PuffLog.debug("onHandleCommand ExecuteUpload.java");
    }
}
