/*
 * Tracks one batch of files uploaded under a tag. It collects each successful result as JSON and
 * counts down a latch for each finished file, so a waiter can tell when the batch is done.
 */
package app.upload.collect;

import app.apm.upload.PendingUploads;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectSession {
    public List<UploadFile> files;//需要上传的文件集合
    public ArrayList<JSONObject> jsonResults;
    /**
     * Must be set before any result arrives, because recordResult and the failure callbacks count
     * it down without a null check.
     */
    public volatile CountDownLatch latch;//上传完成回调计数
    public String tag;//标记

    public CollectSession(List<UploadFile> files, String tag) {
        this.files = files;
        this.tag = tag;
    }

    /**
     * 记录上传结果
     *
     * @param path        文件路径
     * @param json        结果
     * @param isBack      是否来自缓存
     */
    public final void recordResult(String path, String json, boolean flag, boolean isBack) {
        PendingUploads.remove(flag, path, tag);
        if (jsonResults == null) {
            jsonResults = new ArrayList<>();
        }
        try {
            // Malformed JSON is skipped, but the latch below still counts down, so the batch can
            // still complete.
            JSONObject item = new JSONObject(json);
            item.put("fpath", path);
            item.put("org_collect", isBack ? 0 : 1);// 原收集文件1  缓存文件0

            jsonResults.add(item);
        } catch (JSONException e) {
        }
        latch.countDown();
    }

}
