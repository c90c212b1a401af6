/*
 * Provides a static logging facade. Each level method compares its level with the static logLevel
 * and, if the level passes, forwards the message to the single CompositeLogger. That logger fans
 * it out to a chain holding a Logcat logger followed by a file logger. Each chained logger applies
 * its own threshold as well, so a message must clear both the facade's threshold and the
 * individual logger's. The Format variants call String.format only after the check, so filtered
 * calls skip the formatting work.
 */
package logging;

import app.contextcheck.ChainNode;

public final class LogUtils {

  public static class CompositeLogger implements Logger {

    /**
     * Created when the class loads; building it constructs the FileLogger, which registers its
     * idle flush handler.
     */
    public volatile static CompositeLogger INSTANCE = new CompositeLogger();

    public ChainNode<Logger> chain;

    private CompositeLogger() {
      LogcatLogger logcatLogger = new LogcatLogger();
      FileLogger fileLogger = new FileLogger();
      ChainNode<Logger> node = new ChainNode<Logger>(logcatLogger);
      // The chain order is Logcat first, then the file.
      node.append(fileLogger);
      this.chain = node;
    }

    @Override public int getLevel() {
      // The result is the lowest level in the chain, starting from VERBOSE (7); with the defaults
      // of 7 for Logcat and 6 for the file, it returns 6.
      int lvl = Logger.VERBOSE;
      ChainNode<Logger> node = this.chain;
      while (node != null) {
        lvl = Math.min(lvl, node.value.getLevel());
        node = node.next;
      }
      return lvl;
    }

    @Override public void log(int level, String tag, String msg) {
      // Every logger in the chain receives every message and filters it by its own threshold.
      for (ChainNode<Logger> node=this.chain; node != null; node = node.next) {
        node.value.log(level, tag, msg);
      }
    }
  }

  /**
   * The default ERROR (6) makes debug, info and warn return early until this threshold is lowered.
   */
  public static int logLevel = Logger.ERROR;

  public static void debug(String tag, String msg) {
    if (Logger.DEBUG < logLevel) {
      return;
    }
    LogUtils.CompositeLogger.INSTANCE.log(Logger.DEBUG, tag, msg);
  }

  public static void debugFormat(String tag, String format, Object... args) {
    if (Logger.DEBUG < logLevel) {
      return;
    }
    LogUtils.CompositeLogger.INSTANCE.log(Logger.DEBUG, tag, String.format(format, args));
  }

  public static void error(String tag, String msg) {
    if (Logger.ERROR < logLevel) {
      return;
    }
    LogUtils.CompositeLogger.INSTANCE.log(Logger.ERROR, tag, msg);
  }

  public static void errorFormat(String tag, String format, Object... args) {
    if (Logger.ERROR < logLevel) {
      return;
    }
    LogUtils.CompositeLogger.INSTANCE.log(Logger.ERROR, tag, String.format(format, args));
  }

  public static void info(String tag, String msg) {
    if (Logger.INFO < logLevel) {
      return;
    }
    LogUtils.CompositeLogger.INSTANCE.log(Logger.INFO, tag, msg);
  }

  public static void infoFormat(String tag, String format, Object... args) {
    if (Logger.INFO < logLevel) {
      return;
    }
    LogUtils.CompositeLogger.INSTANCE.log(Logger.INFO, tag, String.format(format, args));
  }

  public static void warn(String tag, String msg) {
    if (Logger.WARN < logLevel) {
      return;
    }
    LogUtils.CompositeLogger.INSTANCE.log(Logger.WARN, tag, msg);
  }

  public static void warnFormat(String tag, String format, Object... args) {
    if (Logger.WARN < logLevel) {
      return;
    }
    LogUtils.CompositeLogger.INSTANCE.log(Logger.WARN, tag, String.format(format, args));
  }
}
