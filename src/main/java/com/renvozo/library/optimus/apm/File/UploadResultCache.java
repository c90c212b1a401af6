/*
 * Keeps at most 20 upload results in insertion order; adding a 21st entry evicts the oldest one.
 */
package com.renvozo.library.optimus.apm.File;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传结果缓存
 */
public class UploadResultCache {

    public LinkedHashMap<String, String> uploadResults = new LinkedHashMap<String, String>(20) {
        @Override
        public boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 20;
        }
    };
}
