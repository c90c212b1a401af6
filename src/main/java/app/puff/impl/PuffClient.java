/*
 * Client that builds upload calls and beans and starts them through the process-wide CallManager.
 * Its constructor creates that manager once and fills a fixed interceptor chain. Each call takes
 * its own copy of the chain. New beans get a copy of the config's default option, made with a
 * Parcel round trip. cancelAll flags and clears the calls queued under this client's hash-code
 * tag.
 */
package app.puff.impl;

import android.os.Parcel;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.interceptor.PuffCommand;

import app.intercept.BeanCheckInterceptor;
import app.intercept.ExecuteUploadInterceptor;
import app.intercept.UploadInterceptor;
import app.intercept.PreConnectInterceptor;
import app.intercept.PreUploadInterceptor;
import app.intercept.PrepareTokenInterceptor;
import app.log.PuffLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class PuffClient extends Puff {

    public final PuffConfig config;
    public CallManager callManager;

    /**
     * All clients share one CallManager, but each uses its own Dispatcher, keyed by its hash code.
     */
    public PuffClient(PuffConfig config) {
        this.config = config;
        synchronized (this) {
            if (CallManager.instance == null) {
                synchronized (CallManager.class) {
                    if (CallManager.instance == null) {
                        CallManager.instance = new CallManager();
                    }
                }
            }
            callManager = CallManager.instance;
        }
        initInterceptors();
    }

    public final List<UploadInterceptor> interceptors = new LinkedList<>();

    /**
     * Sets the chain order: bean check, token preparation, pre-connect, pre-upload, then the
     * upload itself. Calling it on a non-empty list would append a second set.
     */
    public List<UploadInterceptor> initInterceptors() {
        interceptors.add(new BeanCheckInterceptor());
        interceptors.add(new PrepareTokenInterceptor());
        interceptors.add(new PreConnectInterceptor());
        interceptors.add(new PreUploadInterceptor());
        interceptors.add(new ExecuteUploadInterceptor());
        return interceptors;
    }

    @Override
    public List<UploadInterceptor> copyInterceptors() {
        if (interceptors.isEmpty()) {
            initInterceptors();
        }
        return new ArrayList<>(interceptors);
    }


    @Override
    public Call newCall(PuffBean puffBean) {
        PuffLog.debugFormat("提交上传任务: %s", puffBean);

        return new PuffCall(this, puffBean);
    }

    @Override
    public PuffOption newPuffOption() {
        // Writes the default option to a Parcel, rewinds it and reads a new PuffOption back, so
        // beans do not share one option object.
        PuffOption config = this.config.defaultOption;
        Objects.requireNonNull(config);
        // 通过 Parcel 复制默认配置
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PuffOption opt = new PuffOption(parcel);
        parcel.recycle();
        // retryDelay is assigned separately from the Parcel copy.
        opt.retryDelay = config.retryDelay;
        return opt;
    }

    @Override
    public PuffBean newPuffBean(String suffix, String bizKey, PuffFileType type) {
        PuffOption priority = newPuffOption();
        return new PuffBean(suffix, bizKey, type, priority);

    }

    @Override
    public PuffBean newPuffBean(String suffix, String bizKey) {
        PuffOption priority = newPuffOption();
        return new PuffBean(suffix, bizKey, null, priority);
    }

    @Override
    public void preloadTokens(String suffix, PuffFileType type, String fileSuffix) {
        // Builds a placeholder file name from the extension; for "jpg" it becomes "xxxxx.jpg".
        String suffix2 = String.format("xxxxx.%s", fileSuffix);
        PuffOption puffOption = newPuffOption();
        puffOption.isPreload = true;
        ((PuffCall) newCall(new PuffCommand(suffix, suffix2, type, puffOption))).enqueue(null);
    }


    @Override
    public void cancelAll() {
        PuffLog.debug("业务方触发取消当前所有的上传任务！");
        if (this.callManager != null) {
            // Uses the same tag that PuffCall.enqueue builds, so only this client's calls are
            // affected.
            Dispatcher dispatcher = this.callManager.callsByTag.get(String.valueOf(hashCode()));
            if (dispatcher != null) {
                synchronized (dispatcher) {
                    Iterator<PuffCall> it = dispatcher.readyCalls.iterator();
                    while (it.hasNext()) {
                        PuffCall read = it.next();
                        // Running calls only see the flag where the code checks it, as
                        // CallRunnable does before starting the chain.
                        read.canceled = true;
                    }
                    Iterator<PuffCall> runningIterator = dispatcher.runningCalls.iterator();
                    while (runningIterator.hasNext()) {
                        PuffCall running = runningIterator.next();
                        running.canceled = true;
                    }
                    // Clearing runningCalls frees the slots at once, so when a flagged call ends,
                    // its removal in onCallFinished finds nothing to remove.
                    dispatcher.readyCalls.clear();
                    dispatcher.runningCalls.clear();
                }
            }
        }
    }

}
