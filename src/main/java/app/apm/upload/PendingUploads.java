/*
 * Process-wide record of file uploads started in cache mode, plus a volatile flag that the upload
 * loop checks before starting each file; entries are added and removed while holding the list's
 * lock.
 */
package app.apm.upload;

import java.util.LinkedList;
import java.util.List;

public class PendingUploads {
    public static final List<PendingUpload> pending = new LinkedList<>();
    public static volatile boolean cacheEnabled;

    public static class PendingUpload {
        public String filePath;
        public String uploadKey;

        public PendingUpload(String filePath, String uploadKey) {
            this.filePath = filePath;
            this.uploadKey = uploadKey;
        }
    }

    /**
     * Does nothing on a null path or key, or when caching is off; removes only the first entry
     * matching both, so a file added twice needs two calls.
     */
    public static void remove(boolean useCache, String filePath, String uploadKey) {
        if (filePath == null || uploadKey == null) {
            return;
        }
        if (!useCache) {
            return;
        }
        synchronized (pending) {
            for (int i = 0; i < pending.size(); i++) {
                PendingUpload item = pending.get(i);
                if (item != null) {
                    if (filePath.equals(item.filePath) && uploadKey.equals(item.uploadKey)) {
                        pending.remove(i);
                        break;
                    }
                }
            }
        }
    }
}
