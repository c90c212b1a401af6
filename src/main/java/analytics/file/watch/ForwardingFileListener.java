/*
 * Relays file-change callbacks to a delegate that can be replaced at any time, so a FileHelper
 * keeps one registered listener while the real target changes.
 */
package analytics.file.watch;

/**
 * A simple watch file change listener, allow set listener dynamicly.
 *
 */
public class ForwardingFileListener implements FileHelper.FileChangeListener {
    public FileHelper.FileChangeListener listener;

    public ForwardingFileListener() {
    }

    public ForwardingFileListener(FileHelper.FileChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFileChanged(FileHelper fs) {
        // The field is read once into a local, so a setListener call between the check and the
        // call cannot null it. With no delegate the event is dropped.
        final FileHelper.FileChangeListener l = listener;
        if (l != null) {
            l.onFileChanged(fs);
        }
    }

    public void setListener(FileHelper.FileChangeListener listener) {
        this.listener = listener;
    }
}
