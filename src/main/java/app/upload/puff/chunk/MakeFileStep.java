/*
 * Finishes a block upload with the mkfile call. It builds a path holding the file size, the
 * Base64-encoded mime type and file name, the optional token key and any form parameters. It then
 * posts the finished blocks' contexts as the body, joined by commas in block-index order. The
 * outcome is written back under the record key, and the record's extraInfo gets the context
 * string, the file MD5 and, on success, the server etag. It always returns a null next step, so it
 * ends the chain.
 */
package app.upload.puff.chunk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import app.util.StringHelper;
import app.puff.impl.ContextHolder;
import app.mivalio.BlockRecordDao;
import app.log.PuffLog;
import app.puff.upload.Md5Utils;
import app.puff.upload.UploadRecord;
import puff.tokencache.PuffDbHelper;
import app.net.upload.HttpUploader;
import app.tools.lang.codec.Base64Utils;
import app.tools.core.util.JoinUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffOption;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeFileStep extends UploadTask {

    public final HttpUploader client;

    public MakeFileStep(HttpUploader client) {
        this.client = client;
    }

    @Override
    public Pair<Puff.Response, UploadTask> execute(ChunkUploadState state) {
        File file = new File(state.bean.filePath);
        PuffOption option = state.bean.option;
        String actionReq = String.format(Locale.ENGLISH, "/mimeType/%s/fname/%s",
                Base64Utils.encode(option.mimeType),
                Base64Utils.encode(file.getName()));
        // Without a token key the key segment is left out and only a warning is logged.
        String key = "";
        if (!TextUtils.isEmpty(state.task.key)) {
            key = String.format("/key/%s", Base64Utils.encode(state.task.key));
        } else {
            PuffLog.warnFormat("Token key == null or empty! %s", state.task);
        }
        String customVar = "";
        // Each parameter adds name/encoded-value, with the name itself left unencoded. For entries
        // a and b the suffix is /a/<enc>/b/<enc>.
        if (option.formParams.size() != 0) {
            String[] customParams = new String[option.formParams.size()];
            int index = 0;
            for (Map.Entry<String, Object> entry : option.formParams.entrySet()) {
                customParams[index++] = String.format(Locale.ENGLISH, "%s/%s",
                        entry.getKey(),
                        Base64Utils.encode(String.valueOf(entry.getValue())));
            }
            customVar = StringHelper.newBuilderFromString("/").append(JoinUtils.join(customParams, "/")).toString();
        }
        // Worked example: for a 5000-byte file with a key and no form params, the path is
        // /mkfile/5000/mimeType/<enc>/fname/<enc>/key/<enc>.
        String actionUrl = String.format(Locale.ENGLISH, "/mkfile/%d%s%s%s", state.bean.fileSize,
                actionReq, key, customVar);

        // collect the contexts of the uploaded blocks, in block order
        Context context = ContextHolder.context;
        String recordKey = state.resolveKey();
        Pair<String, List<String>> sumBlockRes;
        // The query runs while holding the BlockRecordDao class monitor, so it cannot interleave
        // with other code synchronized on that class. The cursor and database are closed even if
        // the query throws.
        synchronized (BlockRecordDao.class) {
            List<String> contexts = new ArrayList<>();
            StringBuilder blockIndexes = new StringBuilder();
            Cursor cursor = null;
            SQLiteDatabase readableDatabase = PuffDbHelper.getInstance(context, null).getReadableDatabase();
            try {
                // Only rows with uploadState 1 are read, and they are sorted by blockIndex, so the
                // body lists the finished blocks in order.
                cursor = readableDatabase.rawQuery("select contexts, blockIndex from Block where recordKey = ? and uploadState = 1 order by blockIndex asc",
                        new String[]{recordKey});
                while (cursor.moveToNext()) {
                    contexts.add(cursor.getString(0));
                    blockIndexes.append(cursor.getString(1));
                    blockIndexes.append(",");
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                readableDatabase.close();
            }
            sumBlockRes = new Pair<>(blockIndexes.toString(), contexts);
        }
        List<String> ctxList = sumBlockRes.second;
        if (ctxList == null) {
            ctxList = new ArrayList<>();
        }
        String[] ctxs = new String[ctxList.size()];
        for (int i = 0; i < ctxList.size(); i++) {
            ctxs[i] = ctxList.get(i);
        }
        String ctx = JoinUtils.join(ctxs, ",");

        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] bodyData = ctx.getBytes();
        url = state.serverUrl;
        String requestUrl = String.format("%s%s", url, actionUrl);
        Puff.Response returnData = client.postBinary(requestUrl, state.newRequest(bodyData),
                state.canceller, state.callback);
        PuffLog.debug("mkfile result:" + returnData);
        // The record key's upload state is set to 1 on success and 0 otherwise.
        if (returnData.isSuccess()) {
            BlockRecordDao.updateUploadStateByKey(ContextHolder.context, state.resolveKey(), 1);
        } else {
            BlockRecordDao.updateUploadStateByKey(ContextHolder.context, state.resolveKey(), 0);

        }
        UploadRecord uploadContext = state.getUploadContext();
        if (uploadContext != null) {
            String blockIndexList = sumBlockRes.first;
            String serverCtx = ctx;
            // extraInfo is filled only when both the upload context and its JSON exist. A
            // JSONException is printed and skipped, and any puts made before it stay in place.
            JSONObject jsonObject = uploadContext.extraInfo;
            if (jsonObject != null) {
                try {
                    jsonObject.put("ctx", serverCtx);
                    jsonObject.put("md5", Md5Utils.computeFileMd5(state.bean.filePath));

                    if (returnData.isSuccess() && returnData.json != null) {
                        String etag = returnData.json.optString("etag");
                        jsonObject.put("etag", etag);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return new Pair<>(returnData, null);
    }
}
