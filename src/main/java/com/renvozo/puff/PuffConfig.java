package com.renvozo.puff;

import android.content.Context;

import app.puff.impl.ContextHolder;

/** Settings of one Puff client. */
public class PuffConfig {

    /** Calls of one client that run at the same time. */
    public int maxRunningCalls = 3;
    /** Timeouts of the token request, in milliseconds. */
    public long connectTimeout = 10_000;
    public long readTimeout = 10_000;
    /** Tokens asked for at once; the spare ones are cached for the next uploads. */
    public int tokenPrefetchCount = 3;
    /** Test server: selects the pre-release policy host and tokens cached for it. */
    public boolean isTestEnv;
    public boolean enableQuic;
    /** Sends large files in one block stream instead of parallel blocks. */
    public boolean forceSingleUpload;
    public PuffOption defaultOption = new PuffOption();

    public static class Builder {
        public final PuffConfig config = new PuffConfig();

        public Builder(Context context) {
            ContextHolder.context = context.getApplicationContext();
        }
    }
}
