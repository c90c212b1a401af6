package app.puff.upload;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.google.gson.Gson;

import java.io.File;

import app.net.cache.CacheKeyBuilder;
import app.log.PuffLog;
import app.puff.impl.PuffCall;

public class Md5Utils {


    public static Gson gson = new Gson();


    /**
     * Hashing blocks, so keep this off the main thread. Returns null for an empty path or a
     * missing file; the elapsed time is logged whenever the path is non-empty.
     */
    @WorkerThread
    public static String computeFileMd5(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            long start = System.currentTimeMillis();

            String filemd55 = null;
            File file = new File(filePath);
            if (file.exists()) {
                // 计算该文件的hash值
                filemd55 = CacheKeyBuilder.md5(file);
            }

            long end = System.currentTimeMillis();
            PuffLog.info(filePath + " MD5=>" + (end - start) + "ms");
            return filemd55;
        }
        return null;
    }

    /**
     * Null when there is no current block or its e field is null.
     */
    public static String getUploadKey(PuffCall puffCall) {
        if (puffCall.getCurrentBlock() != null && puffCall.getCurrentBlock().server != null) {
            return puffCall.getCurrentBlock().server.name;
        }
        return null;
    }

}
