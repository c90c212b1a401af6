/*
 * Creating an instance attaches the shared static LogHelper to LogManager; PuffLog writes through
 * that same helper.
 */
package app.puff.client;

import app.log.LogHelper;
import app.log.LogManager;
import app.log.LogSink;

public class PuffLogSink implements LogSink {


    public final static LogHelper logger = new LogHelper();


    public PuffLogSink() {
        LogManager.attachForwarder(logger);

    }


}
