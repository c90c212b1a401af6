package com.renvozo.mtuploader;

import java.io.Serializable;

/**
 * Process-wide upload settings: the service takes them from the bind intent ("apply_global_params").
 * Sizes are in bytes; the upload timeouts are in seconds, the token request ones in milliseconds.
 */
public class GlobalConfig implements Serializable {

    private int chunkedPutThreshold = 4 * 1024 * 1024;
    private int chunkSize = 256 * 1024;
    private int uploadCloudConnectTimeout = 10;
    private int uploadCloudResponseTimeout = 60;
    private boolean fastdnsEnabled = false;
    private int tokenConnectTimeOut = 10_000;
    private int tokenSocketReadTimeOut = 10_000;
    private int tokenSocketWriteTimeOut = 10_000;

    public int getChunkedPutThreshold() {
        return chunkedPutThreshold;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public int getUploadCloudConnectTimeout() {
        return uploadCloudConnectTimeout;
    }

    public int getUploadCloudResponseTimeout() {
        return uploadCloudResponseTimeout;
    }

    public boolean isFastdnsEnabled() {
        return fastdnsEnabled;
    }

    public int getTokenConnectTimeOut() {
        return tokenConnectTimeOut;
    }

    public int getTokenSocketReadTimeOut() {
        return tokenSocketReadTimeOut;
    }

    public int getTokenSocketWriteTimeOut() {
        return tokenSocketWriteTimeOut;
    }

    public static class Builder {
        public final GlobalConfig config = new GlobalConfig();
    }
}
