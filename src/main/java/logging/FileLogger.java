/*
 * Buffers formatted log lines in a shared static list and appends them in batches to a log file
 * named after the app key. log drops messages below the static logLevel threshold and timestamps
 * each line while holding the lock on the shared Calendar. Once 20 lines have accumulated, it
 * posts a snapshot to the dispatcher as a FlushTask. The constructor registers an idle handler
 * that drains whatever is pending when the queue goes idle, so a partial batch still reaches disk.
 * Both paths end in writeLines.
 */
package logging;

import android.os.MessageQueue;
import android.text.format.DateFormat;

import app.context.TeemoConstants.StoragePaths;
import app.context.TeemoContext;
import app.contextcheck.IoUtils;
import analytics.file.watch.FileHelper;
import analytics.dispatch.IdleHandlerQueue;
import analytics.dispatch.ThreadSwitchDispatcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FileLogger implements Logger {

  public static final class LogState {

    /**
     * All FileLogger instances share this list, and every access synchronizes on the list itself.
     */
    public static final List<String> pending = new ArrayList<String>(20);
    /**
     * The shared Calendar is locked while it is set and formatted so that concurrent log calls
     * cannot interleave their timestamps.
     */
    public static Calendar calendar = Calendar.getInstance();

    private LogState() {
    }
  }

  @Override public int getLevel() {
    return logLevel;
  }

  @Override public void log(int level, String tag, String msg) {
    // With the default ERROR (6) threshold, only levels 6 and 7 pass; WARN (5) is dropped.
    if (level < logLevel) {
      return;
    }
    Calendar calendar = LogState.calendar;
    String log;
    synchronized (calendar) {
      calendar.setTimeInMillis(System.currentTimeMillis());
      // The line is the date and time, then the numeric level and tag in brackets, then the
      // message; for example, level 6 with tag Net gives "[6][Net] msg" after the timestamp.
      log =
          String.format("%s [%s][%s] %s", DateFormat.format("yyMMdd HH:mm:ss", calendar),
              level, tag, msg);
    }
    List<String> pending = LogState.pending;
    Object[] copy = null;
    synchronized (pending) {
      pending.add(log);
      // The snapshot and the clear happen under one lock, so no line is lost or written twice;
      // posting happens outside the lock.
      if (pending.size() >= 20) {
        copy = pending.toArray(new String[pending.size()]);
        pending.clear();
      }
    }
    if (copy != null) {
      ThreadSwitchDispatcher.instance.post(new FlushTask((String[]) copy));
    }
  }

  public FileLogger() {
    IdleFlushHandler handler = new IdleFlushHandler();
    // makes sure the dispatcher singleton is initialized
    ThreadSwitchDispatcher dispatcher = ThreadSwitchDispatcher.instance;
    IdleHandlerQueue.enqueueIdleHandler(handler);
  }

  /**
   * This static threshold is shared by every FileLogger and is separate from the thresholds in
   * LogUtils and LogcatLogger.
   */
  public static int logLevel = Logger.ERROR;

  public class FlushTask implements Runnable {

    public final String[] lines;

    public FlushTask(String[] lines) {
      this.lines = lines;
    }

    @Override public void run() {
      writeLines(FileLogger.this, lines);
    }
  }

  public class IdleFlushHandler implements MessageQueue.IdleHandler {

    /**
     * The handler writes any pending lines itself; returning true keeps it registered for later
     * idle periods, per the MessageQueue.IdleHandler contract.
     */
    @Override public boolean queueIdle() {
      Object[] copy = null;
      List<String> pending = LogState.pending;
      synchronized (pending) {
        if (pending.size() > 0) {
          copy = pending.toArray(new String[pending.size()]);
          pending.clear();
        }
      }
      if (copy != null) {
        FileLogger.writeLines(FileLogger.this, (String[]) copy);
      }
      return true;
    }
  }

  /**
   * Opens the file in append mode as UTF-8, writes each line plus a line separator, then closes
   * the writer. If there is no log directory or the file cannot be opened, the batch is dropped.
   */
  public static void writeLines(FileLogger fileLogger, String[] lines) {
    FileHelper fileHelper = getFileHelper();
    PrintWriter writer = null;
    if (fileHelper != null) {
      try {
        writer = new PrintWriter(
            new OutputStreamWriter(new FileOutputStream(fileHelper.file, true), "UTF-8"), true);
      } catch (FileNotFoundException e) {
        LogUtils.warn("FileHelper", "Can't save to file：" + fileHelper.file.getAbsolutePath());
      } catch (UnsupportedEncodingException e) {
        LogUtils.warn("FileHelper", "Encoding error, Can't save to file：" + fileHelper.file.getAbsolutePath());
      }
      if (writer != null) {
        try {
          for (String log : lines) {
            writer.print(log);
            writer.println();
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          IoUtils.closeQuietly(writer);
        }
      }
    }
  }

  /**
   * Returns null when the SDK storage directory is unavailable; otherwise the file is the app key
   * plus ".log" inside that directory.
   */
  private static FileHelper getFileHelper() {
    TeemoContext tc = TeemoContext.getInstance();
    String logDir = StoragePaths.getSdkDirectory();
    FileHelper fileHelper;
    if (logDir == null) {
      fileHelper = null;
    } else {
      String logfileBasename = tc.config.appKey + ".log";
      fileHelper = new FileHelper(new File(logDir), logfileBasename);
    }
    return fileHelper;
  }
}
