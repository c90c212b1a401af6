/*
 * Writes messages to Android Logcat with the tag prefixed by "[TeemoLog]-", choosing the Log
 * method by level.
 */
package logging;

import android.util.Log;

public class LogcatLogger implements Logger {

  public static int logLevel = Logger.VERBOSE;

  @Override public int getLevel() {
    return logLevel;
  }

  @Override public void log(int level, String tag, String msg) {
    if (level < logLevel) {
      return;
    }

    switch (level) {
      case Logger.DEBUG:
        Log.d("[TeemoLog]-" + tag, msg);
        break;

      case Logger.INFO:
        Log.i("[TeemoLog]-" + tag, msg);
        break;

      case Logger.WARN:
        Log.w("[TeemoLog]-" + tag, msg);
        break;

      // VERBOSE (7) and any other value reach the empty default, so nothing is logged for them.
      case Logger.ERROR:
        Log.e("[TeemoLog]-" + tag, msg);
      default:
    }
  }
}
