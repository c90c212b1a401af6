/*
 * Provides one static logger, created at class load and tagged HLog.
 */
package app.util;

import app.log.LogHelper;

public class LogHolder {
	static public LogHelper logger;
	static {
		logger = new LogHelper();
		logger.tag = "HLog";
	}
}
