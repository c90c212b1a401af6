/*
 * Background thread that takes matching tasks out of HttpRequestExecutor's shared pending list and
 * cancels their running calls. A task matches when its id equals taskId, or when tag is non-empty
 * and equals the task's URL, or when tag is non-empty and the task's URL is "ALL".
 */
package http.client;

import android.text.TextUtils;

import app.net.RequestSpec;
import app.download.storage.DownloadLog;

import com.renvozo.libmtsns.framwork.util.SNSLog;

import http.model.HttpTask;

import java.util.Iterator;

public class CancelTask extends Thread {

    public final long taskId;
    public final String tag;

    public CancelTask(final HttpRequestExecutor httpRequestExecutor, final long taskId, String tag) {
        super();
        this.taskId = taskId;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (HttpRequestExecutor.pendingTasks != null) {
            // This locks the same list object that performRequests locks, so iterating and
            // removing here cannot interleave with its adds and removes.
            synchronized (HttpRequestExecutor.pendingTasks) {
                Iterator<HttpTask> it = HttpRequestExecutor.pendingTasks.iterator();
                while (it.hasNext()) {
                    HttpTask task = it.next();
                    if (task.id == taskId || (!TextUtils.isEmpty(tag) && (tag.equals(task.url) || "ALL".equals(task.url)))) {
                        // The task is removed before its call is cancelled. The request that then
                        // fails no longer finds its task in the list, so performRequests skips
                        // onError for a cancelled request.
                        it.remove();
                        if (task.request == null) {
                            SNSLog.info("shutdown " + task.url + " not exist");
                            continue;
                        }
                        if (task.request.call != null) {
                            DownloadLog.LOGGER.debugWithThrowable(RequestSpec.TAG, "cancel in httprequest.", null);
                            task.request.call.cancel();
                        }
                    }
                }
            }
        }
    }
}
