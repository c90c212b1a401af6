package app.puff.client;

import app.log.LogHelper;
import app.log.LogManager;
import app.log2.LogSink;

public class PuffLogSink implements LogSink {


    public final static LogHelper logger = new LogHelper();


    /**
     * Each construction registers the same shared LogHelper as the LogManager default again.
     */
    public PuffLogSink() {
        LogManager.attachForwarder(logger);

    }


}
