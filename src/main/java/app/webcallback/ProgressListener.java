/*
 * Callback that receives an integer progress value on each change.
 */
package app.webcallback;

/**
 * web进度监听
 */
public interface ProgressListener {
    void onProgressChanged(int progress);
}
