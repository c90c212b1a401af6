/*
 * Holds one region's upload details as Gson maps them from the JSON answer. The SerializedName
 * annotations bind the snake_case JSON keys to these camelCase fields.
 */
package com.renvozo.mtuploader.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One storage region of an upload token answer ("upload/policy"): where to put the file, under
 * which key and token, and the timeouts in seconds.
 */
public class MtTokenItem {

    private String key;
    private String token;
    private String url;
    @SerializedName("backup_url")
    private String backupUrl;
    /**
     * ttl and chunkSize are left at 0 when the answer lacks them.
     */
    private int ttl;
    @SerializedName("chunk_size")
    private int chunkSize;
    @SerializedName("connect_timeout")
    private int connectTimeout = -1;
    @SerializedName("socket_timeout")
    private int socketTimeout = -1;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getBackupUrl() { return backupUrl; }
    public void setBackupUrl(String backupUrl) { this.backupUrl = backupUrl; }
    public int getTtl() { return ttl; }
    public void setTtl(int ttl) { this.ttl = ttl; }
    public int getChunkSize() { return chunkSize; }
    public void setChunkSize(int chunkSize) { this.chunkSize = chunkSize; }
    public int getConnectTimeout() { return connectTimeout; }
    public void setConnectTimeout(int connectTimeout) { this.connectTimeout = connectTimeout; }
    public int getSocketTimeout() { return socketTimeout; }
    public void setSocketTimeout(int socketTimeout) { this.socketTimeout = socketTimeout; }

    @Override
    public String toString() {
        // The token, chunk size and timeouts are not printed.
        return "MtTokenItem{key=" + key + ", url=" + url + ", backupUrl=" + backupUrl + ", ttl=" + ttl + "}";
    }
}
