/*
 * A File whose getName returns the name URL-encoded as UTF-8 when it holds any character outside
 * printable ASCII other than a tab. The path itself is left unchanged.
 */
package com.renvozo.puff.uploader.wrapper;

import androidx.annotation.NonNull;

import app.log.PuffLog;

import java.io.File;
import java.net.URLEncoder;

public class QiniuUploader$FixQiniuChineseNameBugFile extends File {

    public QiniuUploader$FixQiniuChineseNameBugFile(
            @NonNull String path) {
        super(path);
    }

    @NonNull
    @Override
    public String getName() {
        String result = super.getName();
        for (int index = 0, length = result.length(); index < length; index++) {
            char ch = result.charAt(index);
            // 文件名含控制字符（制表符除外）或非ASCII可见字符时进行编码
            if ((ch < 0x20/*32*/ || ch > 0x7E/*126*/) && (ch != '\t')) {
                try {
                    result = URLEncoder.encode(result, "UTF-8");
                } catch (Throwable ignored) {
                    // If encoding throws, the current time in milliseconds becomes the name, so
                    // the name is still ASCII.
                    result = String.valueOf(System.currentTimeMillis());
                }
                PuffLog.warnFormat("Unexpected char %#04x at fileName index %d in value: %s",
                        (int) ch, index, result);
                break;
            }
        }
        return result;
    }
}
