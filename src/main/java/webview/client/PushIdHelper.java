package webview.client;

import com.renvozo.webview.core.CommonWebView;

import java.util.WeakHashMap;

/**
 * Process-wide state of the web views: the live CommonWebViews (registered in init, removed when
 * their activity finishes) and the host's {@link ChannelManager}.
 */
public class PushIdHelper {
    private static final PushIdHelper INSTANCE = new PushIdHelper();

    public final WeakHashMap<CommonWebView, Object> webViews = new WeakHashMap<>();
    public ChannelManager manager;

    public static PushIdHelper getInstance() {
        return INSTANCE;
    }
}
