/*
 * Runnable that, when run, hides the preview cover of the PreviewController given at construction.
 */
package camera.container;

public class DeferredRunnable implements Runnable {
    public final PreviewController owner;

    public DeferredRunnable(PreviewController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hidePreviewCover();
    }
}
