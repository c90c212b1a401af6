package logging;

import androidx.annotation.IntRange;

public interface Logger {

  /**
   * A logger keeps levels at or above its own, so higher numbers pass more filters.
   */
  int DEBUG = 3;
  int INFO = 4;
  int WARN = 5;
  int ERROR = 6;
  int VERBOSE = 7;

  @IntRange(from = 3, to = 7)
  int getLevel();

  /**
   * log message
   *
   * @param level debug etc.
   * @param tag tag
   * @param msg message
   */
  void log(@IntRange(from = 3, to = 7) int level, String tag, String msg);
}
