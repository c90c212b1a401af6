/*
 * Caps how many upload calls of one tag run at once. Calls past the cap wait in a FIFO ready
 * queue. tryExecute adds a call to runningCalls and submits a CallRunnable to the shared executor.
 * Each CallRunnable reports its network, runs the interceptor chain, delivers the result to the
 * call's callback, then calls onCallFinished. That either starts the head of the ready queue or,
 * when nothing waits, asks the CallManager to check whether all work has ended. Both queues are
 * guarded by this Dispatcher's monitor.
 */
package app.puff.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Pair;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.error.FileExistsException;

import app.intercept.ChainContext;
import app.intercept.UploadInterceptor;
import app.log.PuffLog;
import app.puff.upload.Md5Utils;
import app.puff.upload.UploadRecord;
import app.contextcheck.PermissionUtil;
import app.util.StringHelper;
import puff.tokencache.PuffTokenManager;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public class Dispatcher {

    /**
     * 线程池
     */
    public final ExecutorService executor;

    /**
     * 最大并发请求数
     */
    public final int maxRequests;

    /**
     * You can set up a listener to receive run state callbacks.
     */
    public final DispatcherListener listener;

    /**
     * Ready async calls in the order they'll be run.
     * 等待队列
     */
    public final Deque<PuffCall> readyCalls = new ArrayDeque<>();

    /**
     * Running calls.
     * 运行队列
     */
    public final Deque<PuffCall> runningCalls = new ArrayDeque<>();


    /**
     * Declares no methods; onCallFinished casts the listener to CallManager, so the listener must
     * be one.
     */
    public interface DispatcherListener {

    }

    /**
     * maxRequests of zero or less makes tryExecute always refuse, so calls would only collect in
     * the ready queue.
     */
    public Dispatcher(ExecutorService executorService, int maxRequests, DispatcherListener listener) {
        this.executor = executorService;
        this.maxRequests = maxRequests;
        this.listener = listener;
    }

    /**
     * 任务执行完毕
     * 从运行队列中移除
     */
    public void onCallFinished(PuffCall call) {
        // Runs on a pool thread at the end of CallRunnable.run, after the callback has fired.
        synchronized (this) {
            runningCalls.remove(call);
            PuffLog.debug("onPuffCallFinished() called with: runningAsyncCalls = [" + runningCalls.size() + "], readyAsyncCalls = [" + readyCalls.size() + "]");
            //判断是否等待队列需要执行任务
            if (readyCalls.size() > 0) {
                //取出
                PuffCall nextCall = readyCalls.peekFirst();
                // tryExecute is synchronized on this same object, so re-entering it here is
                // allowed.
                boolean tryExeSuccess = tryExecute(nextCall);
                //存入运行队列成功 移除
                if (tryExeSuccess) {
                    // The head is peeked first and removed only after it is accepted, so a refused
                    // call keeps its place at the front.
                    readyCalls.removeFirst();
                }
            }
            //等待队列是空的, 检查是否所有任务都已结束
            else {
                CallManager callManager = (CallManager) listener;
                // Only reached when the ready queue is empty; this takes the CallManager lock
                // while still holding this dispatcher's lock.
                callManager.checkAllFinished();
            }
        }
    }

    /**
     * Returns false in two cases: the running count is at maxRequests (for example 3 of 3), or the
     * same call is already running.
     */
    public final synchronized boolean tryExecute(final PuffCall call) {
        if (runningCalls.size() >= maxRequests) {
            PuffLog.debugFormat("提交任务失败，因为当前任务数已经达到最大, 先放入等待队列! [%s]", call.getTag());
            return false;
        }
        // 运行队列不包含
        if (!runningCalls.contains(call)) {
            runningCalls.add(call);
            // The call is added to runningCalls before submission, so the running count already
            // includes it when the worker starts.
            executor.submit(new CallRunnable(call));
            PuffLog.debugFormat("提交上传任务: [%s]", call.getTag());
            return true;
        } else {
            PuffLog.warn("重复添加任务!");
            return false;
        }
    }

    /*
     *CallRunnable 开始执行任务!
     */
    public class CallRunnable implements Runnable {

        public PuffCall call;

        public CallRunnable(PuffCall call) {
            this.call = call;
        }

        /**
         * Never lets an exception escape. Any failure before the callback becomes a response with
         * error code -20003, and the finally block always frees the slot.
         */
        @Override
        public void run() {
            Pair<Puff.Response, UploadRecord> result;
            PuffCall puffCall = call;
            Objects.requireNonNull(puffCall);

            PuffLog.debug("PuffCall execute start ... ");
            try {
            // callback is the WrapCallback set in PuffCall's constructor; it forwards onStarted
            // only when a delegate is attached.
            if (puffCall.callback != null) {
                PuffCall.WrapCallback callback = puffCall.callback;
                callback.onStarted(puffCall.bean);
            }
            //第一次上传，判断记录开始时间
            if (puffCall.info.uploadStartTimeMillis == -1) {
                // The start time is kept if enqueue already set it; -1 marks it as not yet
                // recorded.
                call.info.uploadStartTimeMillis = System.currentTimeMillis();
            }
            //检查网络
            Context context = ContextHolder.context;
            // Falls back to "4G" when there is no Context, a permission is missing, there is no
            // ConnectivityManager, or the lookup throws. Only a missing or disconnected active
            // network gives "NoNetwork".
            String networkType;
            if (context != null) {
                try {
                    if (PermissionUtil.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")
                            && PermissionUtil.hasPermission(context, "android.permission.INTERNET")) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                        if (connectivityManager != null) {
                            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                networkType = "NoNetwork";
                            } else {
                                int type = activeNetworkInfo.getType();
                                // Type 1 is labelled WIFI, type 0 is classified by subtype, and
                                // every other type is labelled 4G.
                                if (type != 0) {
                                    if (type == 1) {
                                        networkType = "WIFI";
                                    } else {
                                        networkType = "4G";
                                    }
                                } else {
                                    int subtype = activeNetworkInfo.getSubtype();
                                    if (subtype == 20) {
                                        networkType = "5G";
                                    } else {
                                        // Subtypes not listed in either group fall to 4G.
                                        switch (subtype) {
                                            case 1:
                                            case 2:
                                            case 4:
                                            case 7:
                                            case 11:
                                                networkType = "2G";
                                                break;
                                            case 3:
                                            case 5:
                                            case 6:
                                            case 8:
                                            case 9:
                                            case 10:
                                            case 12:
                                            case 14:
                                            case 15:
                                                networkType = "3G";
                                                break;
                                            default:
                                                networkType = "4G";
                                                break;
                                        }
                                    }
                                }
                            }
                        } else {
                            networkType = "4G";
                        }
                    } else {
                        networkType = "4G";
                    }
                } catch (Exception e) {
                    PuffLog.log(5, e, "getNetworkType error");
                    networkType = "4G";
                }
            } else {
                networkType = "4G";
            }
            PuffLog.debug("network type=" + networkType);

            // With no network the interceptor chain is skipped entirely, and the result holds a -1
            // error.
            if (networkType.equals("NoNetwork")) {
                //创建一个错误返回给用户，中断请求
                Puff.Error err = new Puff.Error(
                        "pullCall",
                        "Network Unavailable!",
                        -1);
                //创建一个返回
                Puff.Response resp = new Puff.Response(err);
                UploadRecord info = puffCall.info;
                info.responseMsg = "Network Unavailable!";
                // The upload key is taken from the call and passed to appendClientError with the
                // response.
                String key = Md5Utils.getUploadKey(puffCall);
                info.success = false;
                info.updateResult(resp);
                info.appendClientError(resp, key);
                result = new Pair<>(resp, info);
            } else {
                // The detected network label is stored in the record's host field.
                call.info.host = networkType;
                Puff.Response response = null;
                int timeout = 0;

                // A call canceled before its worker starts gets a -2 "cancelled by user" response
                // without running the chain.
                if (!call.canceled) {
                    List<UploadInterceptor> list = call.client.copyInterceptors();
                    // A new ChainContext is built each pass so a retry restarts the interceptors
                    // from the first one.
                    while (true) {
                        ChainContext chainContext = new ChainContext(list, call);
                        try {
                            response = chainContext.proceed(call);
                            break;
                        } catch (FileExistsException exists) {
                            // A FileExistsException is retried at most once. This needs timeout
                            // still 0, retryCount below 1, and the chain's call to have a config
                            // and a bean. For example, the first exception moves to the next
                            // block, requests a valid token and loops. A second exception breaks
                            // out with response still null.
                            if (timeout == 0) {
                                if (puffCall.retryCount < 1) {
                                    PuffCall call3 = chainContext.call;
                                    if (call3 != null && call3.getConfig() != null) {
                                        PuffBean bean = call3.bean;
                                        if (bean != null) {
                                            call3.nextBlock();
                                            PuffTokenManager.getInstance().getValidToken(bean.module, bean.fileType, bean.getSuffix(), call3.getConfig().isTestEnv);
                                            puffCall.retryCount += 1;
                                            puffCall.info.addStartListener(new ErrorInfo("FileExistsException()"));
                                            // Setting timeout blocks any further retry in this
                                            // run, even though retryCount is reset after the loop.
                                            timeout = 1;
                                            continue;
                                        }

                                    }
                                }
                            }
                            // Leaves response null here, so the null check below turns it into a
                            // -20003 error.
                            puffCall.info.addStartListener(new ErrorInfo("PuffCall.execute() 终止循环 1: FileExistsException 且不满足重试条件"));
                            break;
                        } catch (Throwable e) {
                            PuffLog.error(e);
                            Puff.Error err = new Puff.Error(
                                    "PuffCall",
                                    e.getMessage(),
                                    -20003);
                            response = new Puff.Response(err);
                            break;
                        }
                    }
                } else {
                    PuffLog.debugFormat("检查到任务处于取消状态![%s]", new Object[]{call.getTag()});
                    Puff.Error err = new Puff.Error(
                            "upload",
                            "cancelled by user",
                            -2);
                    response = new Puff.Response(err);
                    UploadRecord info2 = puffCall.info;
                    String key2 = "null";
                    // The key falls back to the text "null" when there is no current block or it
                    // has no server.
                    if (!(puffCall.getCurrentBlock() == null || puffCall.getCurrentBlock().server == null)) {
                        key2 = puffCall.getCurrentBlock().server.name;
                    }
                    info2.success = false;
                    info2.updateResult(response);
                    info2.appendClientError(response, key2);
                }
                // Reset so the next run of this call may retry a FileExistsException again.
                puffCall.retryCount = 0;
                if (response == null) {
                    Puff.Error err = new Puff.Error(
                            "PuffCall",
                            "Response == null when chain end, maybe some interceptors do not return response!",
                            -20003);

                    response = new Puff.Response(err);
                }
                PuffLog.debugFormat("【%s】上传任务执行完毕! 执行结果: %s", new Object[]{puffCall.getTag(), response});
                puffCall.info.uploadEndTimeMillis = System.currentTimeMillis();

                Puff.Response resp = response;
                // Appends the error text to any message already recorded. For example, a stored
                // "A" and an error "B" give StringHelper.concatTwo("A", "B"), and an empty stored
                // message becomes just "B".
                if (!(resp == null || resp.error == null)) {
                    String msg = puffCall.info.responseMsg;
                    String errStr = resp.error.message;
                    if (!TextUtils.isEmpty(errStr)) {
                        if (!TextUtils.isEmpty(msg)) {
                            if (!TextUtils.isEmpty(errStr)) {
                                msg = StringHelper.concatTwo(msg, errStr);
                            }
                        } else {
                            msg = errStr;
                        }

                        puffCall.info.responseMsg = msg;
                    }
                }

                result = new Pair<>(response, puffCall.info);
            }
            } catch (Throwable e) {
                PuffLog.error(e);
                Puff.Error err = new Puff.Error(
                        "PuffCall",
                        e.getMessage(),
                        -20003);
                result = new Pair<>(new Puff.Response(err), puffCall.info);
            }

            // Read after result is built; result is set on every path of the try above.
            Puff.Callback callback = puffCall.callback;
            try {
                if (callback != null) {
                    callback.onComplete(result.first, result.second);
                } else {
                    PuffLog.warnFormat("%s上传结束，但没有找到 callback !", puffCall.bean.filePath);
                }
            } catch (Throwable e) {
                // A throwing callback is only logged, so the cleanup in finally still runs.
                PuffLog.warn(e);
            } finally {
                // Detaches the callback from the record before the slot is released.
                puffCall.info.puffTask = null;
                onCallFinished(puffCall);
            }
        }
    }
}
