package app.account.event;

/**
 * Stored on the shared config. Each hook does nothing unless overridden.
 */
public abstract class WebAccountListener {

    public void onWebLogin() {
        // default is do nothing
    }

    public void onWebLogout() {
        // default is do nothing
    }

    public void onWebBind() {
        // default is do nothing
    }
}
