/*
 * Wraps one file inside a directory and creates it, with its parent directories, if it is absent.
 * It offers whole-file UTF-8 read and write and a byte copy. After each of its own writes it
 * records the file timestamp in lastModified. The FileObserver started by registerWatchChange
 * compares against that timestamp to ignore self-made changes. Outside changes are debounced: each
 * MODIFY event reposts syncRunnable 3 seconds later on ThreadSwitchDispatcher, which rechecks the
 * timestamp and notifies the listener.
 */
package analytics.file.watch;

import android.os.FileObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.contextcheck.IoUtils;
import app.util.StringHelper;

import analytics.dispatch.ThreadSwitchDispatcher;

import logging.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * help class for file io
 */
@WorkerThread
public class FileHelper {
    public final File file;
    public FileObserver observer;
    public FileChangeListener listener;
    /**
     * The last timestamp this object knows about. A file whose timestamp equals it is treated as
     * unchanged.
     */
    public long lastModified;
    public final Runnable syncRunnable;

    public interface FileChangeListener {
        void onFileChanged(FileHelper fs);
    }

    public  FileHelper(@NonNull final File f, @NonNull final String name) {
        // Does nothing without a listener. It stores the new timestamp before notifying, so a
        // second run for the same change finds no difference.
        syncRunnable = new Runnable() {
            @Override
            public void run() {
                final FileChangeListener listener = FileHelper.this.listener;
                if (listener == null) {
                    return;
                }
                if (lastModified != file.lastModified()) {
                    lastModified = file.lastModified();
                    listener.onFileChanged(FileHelper.this);
                }
            }
        };
        file = new File(f, name);
        // Creation failures are only logged and the constructor still completes. A file that does
        // not exist then reports a lastModified of 0.
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (!parent.exists()) {
                if (!parent.mkdirs()) {
                    LogUtils.error("FileHelper", StringHelper.newBuilderFromString("Failed mkdirs:").append(parent.getAbsolutePath()).toString());
                }
            }
            try {
                if (!file.createNewFile()) {
                    LogUtils.error("FileHelper", "Failed createNewFile:" + file.getAbsolutePath());
                }
            } catch (IOException e) {
                LogUtils.errorFormat("FileHelper", "Failed createNewFile io error:%s %s", file.getAbsolutePath(), e.getMessage());
            }
        }
        lastModified = file.lastModified();
    }

    public String getAbsolutePath(){
        return file.getAbsolutePath();
    }

    /**
     * Replaces this file's content with the source bytes in 8 KB chunks and records the new
     * timestamp. Both streams are closed even when reading or writing fails.
     */
    public void copyFrom(FileHelper source) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(source.file);
            output = new FileOutputStream(file);

            byte[] buf = new byte[8192];
            int len;
            while ((len = input.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
            lastModified = file.lastModified();
        } finally {
            IoUtils.closeQuietly(input, output);
        }
    }



    /**
     * Reads the entire file into memory as UTF-8.
     */
    public String readText() throws IOException {
        Reader reader = null;

        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            char[] buf = new char[4096];
            StringBuilder builder = new StringBuilder();
            int len;
            while ((len = reader.read(buf)) != -1) {
                builder.append(buf, 0, len);
            }

            return builder.toString();
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    /**
     * Opens without append, so the text replaces the whole content. The timestamp is recorded in
     * finally, even when the write throws.
     */
    public void writeText(CharSequence text) throws IOException {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
            writer.append(text);
        } finally {
            IoUtils.closeQuietly(writer);
            lastModified = file.lastModified();
        }
    }

    /**
     * Only the first call takes effect. Later calls return without replacing the listener.
     */
    public void registerWatchChange(FileChangeListener fsListener) {
        if (observer != null) return;
        listener = fsListener;
        FileObserver fileObserver = new FileObserver(file.getAbsolutePath(), FileObserver.MODIFY) {

            @Override
            public void onEvent(int event, @Nullable String path) {
                // An equal timestamp means the change came from this object's own write.
                if (lastModified == file.lastModified()) {
                    //is self handler
                    return;
                }
                // Removing before posting collapses a burst of events into one run 3 seconds after
                // the last event. For example, events at 0s, 1s and 2s give a single run at 5s.
                ThreadSwitchDispatcher.instance.remove(syncRunnable);
                ThreadSwitchDispatcher.instance.postDelayed(syncRunnable, 3000L);
            }
        };

        fileObserver.startWatching();
        // Stored so later registrations see that watching has already started.
        observer = fileObserver;
    }


}
