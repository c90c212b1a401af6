package webview.client;

import app.webcallback.ProgressListener;

/**
 * Host hooks of the web views; {@link #progressListener} opens the host's login page for
 * mtcommand://appLogin.
 */
public class ChannelManager {
    public ProgressListener progressListener;
}
